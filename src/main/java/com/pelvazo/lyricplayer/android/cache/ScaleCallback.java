/*
 * Ties one listener to the ScaleRequest it waits on. deliver hands over the bitmap once and clears
 * every link. release drops the listener and asks the scaler to remove this waiter, which can
 * cancel a job nobody else needs. The request field is set by ScaleRequest.addWaiter.
 */
package com.pelvazo.lyricplayer.android.cache;

import android.graphics.Bitmap;

import com.pelvazo.common.image.BitmapListener;
import com.pelvazo.common.image.Releasable;

final class ScaleCallback
implements Releasable
{
    ScaleRequest request;
    ImageScaler scaler;
    BitmapListener listener;
    
    /**
     * All fields are cleared before the listener is called, so a repeated deliver or a later
     * release does nothing.
     */
    void deliver(Bitmap bitmap) {
        BitmapListener listener = this.listener;
        this.listener = null;
        this.scaler = null;
        this.request = null;
        if(listener != null) {
            listener.onBitmapLoaded(bitmap);
        }
    }
    
    @Override
    public final void release() {
        this.listener = null;
        // A null scaler means the callback was already delivered or released, so nothing is
        // removed twice.
        if(this.scaler != null) {
            ImageScaler scaler = this.scaler;
            this.scaler = null;
            ScaleRequest request = this.request;
            this.request = null;
            scaler.removeWaiter(request, this);
        }
    }
    
    public ScaleCallback(ImageScaler scaler, BitmapListener bitmapListener) {
        this.scaler = scaler;
        this.listener = bitmapListener;
    }
}
