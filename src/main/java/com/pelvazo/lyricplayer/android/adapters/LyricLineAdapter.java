/*
 * Lists lyric lines for a full-screen view and styles each row by where it sits relative to the
 * position a PositionProvider reports. The current line gets the current style and a visible sync
 * marker, earlier lines get the previous style, and later lines get the next style. The provider
 * is read on every getView, so a row changes style only when it is bound again.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvazo.common.twapi.model.LyricLine;
import com.pelvazo.common.view.PositionProvider;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.Styles;

import java.util.List;

public final class LyricLineAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<LyricLine> lines;

    /**
     * Asked for the highlighted line index each time a row is bound.
     */
    private final PositionProvider highlighter;

    public LyricLineAdapter(final LayoutInflater inflater,
            final List<LyricLine> lines, PositionProvider p) {
        this.lines = lines;
        this.highlighter = p;
        this.inflater = inflater;
    }

    public final int getCount() {
        // lines must not be null. The list reference is stored as given, so later changes to that
        // list show up here.
        return this.lines.size();
    }

    public final Object getItem(int position) {
        return this.lines.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        
        View selected = convertView;

        if (selected == null) {
            selected = inflater.inflate(Layouts.lyric_fullscreen_item, parent, false);
        }
        
        final LyricLine line = lines.get(position);
        final TextView text = (TextView) selected.findViewById(IdRes.text);
        final View selection = selected.findViewById(IdRes.sync_selection);
        
        // Reset first because rows are recycled, and only the current line turns the marker back
        // on.
        selection.setVisibility(View.GONE);
        
        final int selected_position = highlighter.getPosition();
        final Context ctx = inflater.getContext();
        
        // Example: with position 5 reported, row 5 is current, rows 0 to 4 use the previous style,
        // and rows from 6 on use the next style. A reported value below 0 makes every row a next
        // line.
        if (selected_position == position) {
            selection.setVisibility(View.VISIBLE);
            text.setTextAppearance(ctx, Styles.textFullLyricsSyncCurrent);
            
        } else if (selected_position > position) {
            text.setTextAppearance(ctx, Styles.textFullLyricsSyncPrev);
            
        } else {
            text.setTextAppearance(ctx, Styles.textFullLyricsSyncNext);
        }
        
        text.setText(line.getText());

        return selected;                                        
    }
}
