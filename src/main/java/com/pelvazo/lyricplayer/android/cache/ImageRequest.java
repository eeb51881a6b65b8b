/*
 * Serves as the base for requests that swap the caller's bitmap request for a resolved one.
 * Subclass constructors set resolvedRequest, and loadBitmap decodes it through the owner's remote
 * loader. Decode results arrive in onBitmapDecoded and are reported to the original listener under
 * the original request, so callers never see the resolved one.
 */
package com.pelvazo.lyricplayer.android.cache;

import android.graphics.Bitmap;

import com.pelvazo.common.image.BitmapDecodeCallback;
import com.pelvazo.common.image.BitmapRequest;

class ImageRequest
implements BitmapDecodeCallback {
    protected BitmapRequest resolvedRequest;
    protected CacheImageLoader owner;
    protected BitmapRequest originalRequest;
    
    public final Bitmap loadBitmap() {
        // resolvedRequest must be set by the subclass constructor before this is called.
        return this.owner.loader.decode(resolvedRequest);
    }
    
    @Override
    public final void onBitmapDecoded(BitmapRequest bitmapRequest, Bitmap bitmap) {
        BitmapDecodeCallback bitmapListener = this.originalRequest.getListener();
        if (bitmapListener != null) {
            bitmapListener.onBitmapDecoded(this.originalRequest, bitmap);
        }
    }
    
    public ImageRequest(CacheImageLoader cacheImageLoader, BitmapRequest bitmapRequest) {
        this.owner = cacheImageLoader;
        this.originalRequest = bitmapRequest;
    }
}
