/*
 * Single-line TextView that slides text too wide for it back and forth. run() moves the text one
 * pixel every 50 ms and pauses 2 seconds at each end before reversing. setText(String) measures
 * the text and starts the loop only when it is wider than the view, and window focus stops and
 * restarts it.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextScroller extends TextView implements Runnable {
    private String text;
    /**
     * Sum of the text's glyph widths in pixels, compared against getWidth().
     */
    private int textWidth;
    /**
     * +1 moves toward the end of the text and -1 back toward the start. It flips at each end.
     */
    private int scrollDirection;

    public TextScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontallyScrolling(true);
        setEllipsize(null);
        setSingleLine();
    }

    public TextScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextScroller(Context context) {
        this(context, null);
    }

    private synchronized void stopScrolling() {
        removeCallbacks(this);
    }

    private synchronized void startScrolling() {
        post(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) startScrolling();
        else stopScrolling();
    }

    /**
     * text must not be null. Newlines are removed to keep one line, and an unchanged string is
     * ignored so the scroll position isn't reset.
     */
    public void setText(String text) {
        text = text.toString().replace("\n", "");
        if (!text.equals(this.text)) {
            super.setText(text);
            stopScrolling();
            this.text = text;
            Paint p = getPaint();
            // Adding up the per-character widths from the view's paint gives the rendered width.
            float[] widths = new float[text.length()];
            p.getTextWidths(text, widths);
            float width = 0;
            for (float w : widths) width += w;
            textWidth = Math.round(width);
            scrollDirection = 1;
            // Each new text starts from the left edge, moving forward.
            scrollTo(0, 0);
            if (textWidth > getWidth()) startScrolling();
        }
    }

    @Override
    public void run() {
        if (text == null || text.length() <= 0) {
            stopScrolling();
            return;
        }

        // A 500 px text in a 300 px view gives extra 200. scrollX climbs to 201, reverses after a
        // pause, and returns to -1 before turning again.
        int extra = textWidth - getWidth();
        if (extra < 0) {
            stopScrolling();
            return;
        }
        scrollBy(scrollDirection, 0);
        boolean delay = false;
        if (getScrollX() > extra) {
            scrollDirection = -1;
            delay = true;
        } else if (getScrollX() < 0) {
            scrollDirection = 1;
            delay = true;
        }
        // Clears any other pending run so only one callback stays scheduled.
        removeCallbacks(this);
        if (delay) postDelayed(this, 2000);
        else postDelayed(this, 50);
    }
}
