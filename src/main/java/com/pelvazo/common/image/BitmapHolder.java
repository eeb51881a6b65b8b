package com.pelvazo.common.image;

import android.graphics.Bitmap;

/**
 * Holds a result image, and an object responsible for releasing the bitmap
 * if needed when it leaves scope.
 */
public final class BitmapHolder {
    public final Bitmap bitmap;
    /**
     * Travels with the bitmap so its holder knows what to call when done.
     */
    public final Releasable releaser;
    
    public BitmapHolder(Bitmap bitmap, Releasable releaser) {
        this.bitmap = bitmap;
        this.releaser = releaser;
    }
}
