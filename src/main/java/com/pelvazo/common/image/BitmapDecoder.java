package com.pelvazo.common.image;

import android.graphics.Bitmap;

/**
 * Handles decoding image data.
 */
public interface BitmapDecoder {
    /**
     * The request carries the URL, type and optional decode options to use.
     */
    public Bitmap decode(BitmapRequest req);
}
