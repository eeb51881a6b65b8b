package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import android.graphics.Bitmap;

/**
 * Holds the image pixels and the image dimensions. Filled from
 * a bitmap object.
 */
public final class PixelBuffer
{
    public final int width;
    public final int height;
    public int []    pixels;
    
    /**
     * The caller must pass a non-null bitmap that has not been recycled. Pixels are row-major with
     * stride width, at index y * width + x.
     */
    public PixelBuffer( final Bitmap src )
    {
        this.width = src.getWidth();
        this.height = src.getHeight();
        this.pixels = new int[ this.width * this.height ];
        src.getPixels(this.pixels, 0, this.width, 0, 0, this.width, this.height);
    }
}
