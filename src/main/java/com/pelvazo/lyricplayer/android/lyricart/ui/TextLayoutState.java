/*
 * Holds the inputs and outputs for laying out a text block: text, target size, width-to-height
 * scale, bitmap, bounds, alignment and flags. setSize recomputes scale only for sizes above 1 in
 * both directions.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Layout;

final class TextLayoutState
{
    public boolean enabled;
    public String text;
    public Point size;
    public Bitmap bitmap;
    public Rect bounds;
    public float scale;
    public boolean dirty;
    public Layout.Alignment alignment;
    
    public TextLayoutState(String text, int width, int height)
    {
        this.text = text;
        this.size = new Point();
        this.bounds = new Rect();
        this.scale = 1.0f;
        
        this.alignment = Layout.Alignment.ALIGN_CENTER;
        // Runs after size is allocated at (0,0), so a 0×0 request changes nothing and scale stays
        // 1.
        setSize(width, height);
    }

    public final boolean setSize(int w, int h)
    {
        boolean changed = false;
        if (this.size.x != w || this.size.y != h)
        {
            changed = true;
            this.size.x = w;
            this.size.y = h;
            if (hasValidSize())
            {
                // Example: 800 by 400 gives a scale of 2.0.
                this.scale = ((float) this.size.x) / ((float) this.size.y);
            }
        }
        return changed;
    }

    public final boolean hasValidSize()
    {
        return this.size.x > 1 && this.size.y > 1;
    }
}
