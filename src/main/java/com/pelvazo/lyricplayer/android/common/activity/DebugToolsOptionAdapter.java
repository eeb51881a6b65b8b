/*
 * Supplies a list view with debug options kept in an in-memory list, each wrapped in an item that
 * carries a highlight flag. Callers fill the list with addOption or addCheckedOption and empty it
 * with clearOptions. getView then draws each row as a recycled or newly inflated text view, styled
 * by that flag.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvazo.lyricplayer.resources.Layouts;

import java.util.ArrayList;

final class DebugToolsOptionAdapter extends BaseAdapter {

    final DebugToolsActivity activity;

    public DebugToolsOptionAdapter(DebugToolsActivity activity) {
        this.activity = activity;
    }

    private ArrayList<DebugToolsOptionItem> items = new ArrayList<DebugToolsOptionItem>();

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DebugToolsOptionItem item = items.get(position);
        TextView view;
        // Reuses the row the list offers when there is one; otherwise inflates a new one, passing
        // false so the list attaches it itself.
        if (convertView == null) {
            view = (TextView) activity.getLayoutInflater(null).inflate(Layouts.simple_list_item, parent, false);
        } else {
            view = (TextView) convertView;
        }
        view.setText(item.option.label);
        // highlighted items are drawn cyan, all others white
        view.setTextColor(item.highlighted ? 0xFF00FFFF : 0xFFFFFFFF);
        // Besides the cyan color, highlighted labels are widened by 20% so they stand out.
        view.setTextScaleX(item.highlighted ? 1.2f : 1.0f);
        return view;
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The option's enum position is the row id, so two rows for the same option share an id.
        return items.get(position).option.ordinal();
    }

    public final void clearOptions() {
        items.clear();
    }

    public final void addOption(DebugToolsActivity.Option option) {
        items.add(new DebugToolsOptionItem(option));
    }

    /**
     * Unlike addOption, sets the highlight flag before the item is added, so the row is drawn cyan
     * when highlighted is true.
     */
    public final void addCheckedOption(DebugToolsActivity.Option option, boolean highlighted) {
        DebugToolsOptionItem item = new DebugToolsOptionItem(option);
        item.highlighted = highlighted;
        items.add(item);
    }
}
