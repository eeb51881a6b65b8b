/*
 * List adapter for NoMusicFragment's options. Each entry either inflates its own layout or fills a
 * generic row with its title string, and HEADER entries are not selectable.
 */
package com.pelvazo.lyricplayer.android.player.module;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvazo.lyricplayer.R;

import java.util.ArrayList;

final class OptionAdapter extends BaseAdapter {
    final NoMusicFragment fragment;
    private ArrayList<NoMusicFragment.Option> options;

    public OptionAdapter(NoMusicFragment fragment, ArrayList<NoMusicFragment.Option> options) {
        this.fragment = fragment;
        this.options = options;
    }

    public final int getCount() {
        return options.size();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        NoMusicFragment.Option item = options.get(position);
        // A positive layoutId takes precedence; otherwise titleId supplies the row text, so such
        // options need a valid titleId.
        if (item.layoutId > 0) {
            // A new view is inflated on every call, with no parent.
            view = fragment.getLayoutInflater(null).inflate(item.layoutId, null);
        } else {
            view = fragment.getLayoutInflater(null).inflate(R.layout.empty_player_list_item, null);
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(fragment.getString(item.titleId));
        }
        return view;
    }

    public final Object getItem(int position) {
        return options.get(position);
    }

    public final long getItemId(int position) {
        // Ids are the enum ordinals, so a given option always gets the same id.
        return options.get(position).ordinal();
    }

    public final boolean isEnabled(int position) {
        // Only HEADER is disabled; every other option is clickable.
        return options.get(position) != NoMusicFragment.Option.HEADER;
    }

}
