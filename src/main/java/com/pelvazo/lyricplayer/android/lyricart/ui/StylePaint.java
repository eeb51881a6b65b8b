/*
 * Text paint whose size is derived as (base size + font index) × scale and pushed to the TextPaint
 * only when applySize runs. The setters record changes and mark the paint dirty. copyFrom copies
 * the paint state and the three size inputs but not the dirty flag.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

final class StylePaint extends TextPaint
{
    private int baseSize = 48;
    private int fontIndex;
    private float scale = 1.0f;
    /**
     * Starts true, so the first applySize sets the size even without any setter call.
     */
    private boolean dirty = true;
    
    public StylePaint()
    {
        super(Paint.ANTI_ALIAS_FLAG);
    }

    public final void copyFrom(StylePaint other)
    {
        if(other != this && other != null)
        {
            // super.set copies the TextPaint settings, including the other paint's current text
            // size. dirty is not copied, so this paint keeps its own flag.
            super.set(other);
            this.fontIndex = other.fontIndex;
            this.baseSize = other.baseSize;
            this.scale = other.scale;
        }
    }
    
    // text size is recomputed lazily from base size, font offset and scale
    public final void applySize()
    {
        if(this.dirty)
        {
            // Example: base 48, font index 2 and scale 1.5 give (48 + 2) × 1.5 = 75.
            float size = (float) (this.baseSize + this.fontIndex) * this.scale;
            if(super.getTextSize() != size)
            {
                super.setTextSize(size);
            }
            this.dirty = false;
        }
    }
    
    public final boolean setFont(Typeface typeface, int fontIndex)
    {
        boolean changed = false;
        // Typefaces are compared by reference, so an equal but distinct Typeface object counts as
        // a change.
        if(super.getTypeface() != typeface)
        {
            changed = true;
            super.setTypeface(typeface);
        }
        if(this.fontIndex != fontIndex)
        {
            changed = true;
            this.fontIndex = fontIndex;
        }
        if(changed)
        {
            this.dirty = true;
        }
        // Returns whether anything changed, so callers can skip work when nothing did.
        return changed;
    }

    public final boolean setBaseSize(int size)
    {
        boolean changed = false;
        if(this.baseSize != size)
        {
            changed = true;
        }
        
        if(changed)
        {
            this.baseSize = size;
            this.dirty = true;
        }
        
        return changed;
    }
    
    public final int getBaseSize()
    {
        return this.baseSize;
    }

    public final boolean setScale(float scale)
    {
        boolean changed = false;
        if(this.scale != scale)
        {
            changed = true;
        }
        
        if(changed)
        {
            this.scale = scale;
            this.dirty = true;
        }
        
        return changed;
    }
    
    public final float getScale()
    {
        return this.scale;
    }
}
