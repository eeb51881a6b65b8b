package com.pelvazo.common.image;

import android.graphics.Bitmap;

/**
 * Interface for results when decoding image data.
 */
public interface BitmapDecodeCallback {
    /**
     * The request is passed back so one callback can serve many requests.
     */
    public void onBitmapDecoded(BitmapRequest req, Bitmap bitmap);
}
