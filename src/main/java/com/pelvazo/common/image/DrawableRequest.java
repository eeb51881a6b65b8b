/*
 * Pairs a resource id with the callback that wants its drawable. cancel() clears the callback, so
 * a later deliverDrawable call does nothing instead of reaching the caller.
 */
package com.pelvazo.common.image;

import android.graphics.drawable.Drawable;

/**
 * Generic asynchronous drawable request that can be cancelled / ignored.
 */
final class DrawableRequest implements Cancelable {
    private DrawableCallback callback;
    private int requestId;
    
    public DrawableRequest(DrawableCallback callback, int requestId) {
        this.callback = callback;
        this.requestId = requestId;
    }
    
    @Override
    public final void cancel() {
        this.callback = null;
    }

    public final int getRequestId() {
        return requestId;
    }

    public final void deliverDrawable(Drawable drawable) {
        if(callback != null) {
            callback.onDrawableLoaded(drawable);
        }        
    }
}
