package com.pelvazo.common.image;

import android.graphics.Bitmap;
import android.widget.ImageView.ScaleType;

/**
 * Processes a loaded bitmap before delivering it to the callback.
 */
public interface BitmapProcessor {
    /**
     * Returns a holder so the caller also gets what releases the bitmap.
     */
    public BitmapHolder process(Bitmap b, int dstWidth, int dstHeight, ScaleType scaleType, String origSource, BitmapListener req);
}
