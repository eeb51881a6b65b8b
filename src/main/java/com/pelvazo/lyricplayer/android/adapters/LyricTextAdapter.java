/*
 * Shows lyric lines as centered text views built in code, with one line index marked as current.
 * That line gets the current style and up to three lines of text, and every other line gets the
 * next style and up to two. setLines replaces the lines and refreshes the list, while
 * setCurrentPosition and the style setters only store values, so they take effect on rows bound
 * afterwards.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvazo.common.twapi.model.LyricLine;
import com.pelvazo.lyricplayer.resources.Dimens;
import com.pelvazo.lyricplayer.resources.Styles;

import java.util.List;

public final class LyricTextAdapter extends BaseAdapter {

    /**
     * -1 matches no row, so until it is set every row uses the next style.
     */
    private int currentPosition = -1;
    
    private int currentStyle = Styles.textLyricCur;
    private int nextStyle = Styles.textLyricNext;

    /**
     * Top and bottom padding from the lyric spacing dimension, read once in the constructor.
     */
    private int paddingPx;
    private List<LyricLine> lines;
    private Context context;

    public LyricTextAdapter(final Context ctx) {
        context = ctx;
        paddingPx = ctx.getResources().getDimensionPixelSize(Dimens.lyric_spacing);
    }

    public final void setLines(final List<LyricLine> lines) {
        this.lines = lines;
        // Triggers a rebind so the new lines appear. Passing null empties the list.
        this.notifyDataSetChanged();
    }

    public final void setCurrentStyle(final int id) {
        currentStyle = id;
    }

    public final void setNextStyle(final int id) {
        nextStyle = id;
    }

    public final int getCount() {
        return lines == null ? 0 : lines.size();
    }

    public final Object getItem(int position) {
        // With no lines this returns null rather than indexing.
        return lines == null ? null : lines.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(final int position, View convertView, final ViewGroup parent) {

        // Recycled views are expected to be the TextViews that this method creates.
        TextView text = (TextView)convertView;

        if (convertView == null) {

            text = new TextView(context);
            text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            text.setMaxLines(2);
            text.setEllipsize(TextUtils.TruncateAt.END);

            // Keeps the default horizontal padding and replaces only the top and bottom with the
            // spacing value.
            final int left = text.getPaddingLeft();
            final int right = text.getPaddingRight();

            text.setPadding(left, paddingPx, right, paddingPx);
        }

        final int textId;
        final int lineCount;
        
        // Example: with currentPosition 4, row 4 gets currentStyle and 3 lines, and rows 3 and 5
        // get nextStyle and 2 lines.
        if (position == currentPosition) {
            textId = currentStyle;
            lineCount = 3;
        } else {
            textId = nextStyle;
            lineCount = 2;
        }

        // Applied on every bind, because a recycled view may still carry the other style and line
        // limit.
        text.setTextAppearance(context, textId);
        text.setMaxLines(lineCount);

        final float textRadius = 5f;
        text.setShadowLayer(textRadius, 0, 0, Color.BLACK);

        text.setText(lines.get(position).getText());

        // Alpha 00 makes the background fully transparent.
        text.setBackgroundColor(Color.parseColor("#00ffffff"));

        return text;
    }

    public final void setCurrentPosition(int position) {
        // Does not refresh the list, so rows restyle only when they are next bound.
        currentPosition = position;
    }
}
