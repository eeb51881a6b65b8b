package com.pelvazo.common.image;

import android.graphics.Bitmap;

/**
 * A basic interface for result of a bitmap load.
 */
public interface BitmapListener {
    /**
     * Passed as the last argument of BitmapProcessor.process.
     */
    public void onBitmapLoaded(Bitmap result); 
}
