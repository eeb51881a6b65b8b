package com.pelvazo.common.image;

/**
 * Provides a convenience method to load drawables by resource id without 
 * blocking the current thread.
 */
public interface DrawableLoader {
    /**
     * Must be called from the UI/main thread only.
     */
    public Cancelable load(int resId, DrawableCallback cb);
}
