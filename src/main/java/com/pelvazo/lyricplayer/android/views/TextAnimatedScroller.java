/*
 * Single-line TextView that lays out its text without wrapping or an ellipsis, so the text can run
 * past the view's edge. It behaves as if it always had focus.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressWarnings("unused")
public class TextAnimatedScroller extends TextView {


    public TextAnimatedScroller(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setHorizontallyScrolling(true);
        setEllipsize(null);
        setSingleLine();
    }

    public TextAnimatedScroller(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TextAnimatedScroller(Context context)
    {
        this(context, null);
    }

    @Override 
    public void onWindowFocusChanged(boolean focus)
    {
        // Loss of focus is not passed on, so the TextView only hears about gaining window focus.
        if (focus) super.onWindowFocusChanged(focus);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Focus loss is dropped here as well, so the base view keeps its focused state.
        if (focused) super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean isFocused()
    {
        // Always true, so TextView logic that checks focus treats this view as focused even when
        // it is not.
        return true;
    }
}
