package com.pelvazo.common.image;

import android.graphics.drawable.Drawable;

/**
 * Callback to receive loaded drawables.
 */
public interface DrawableCallback {
    /**
     * Will be called with the drawable on the UI/main thread.
     */
    public void onDrawableLoaded(Drawable d);
}
