/*
 * Describes one scaling job: the source bitmap, the target width, height and scale type, the
 * source URI, an optional memory cache key and the callbacks waiting for the result. equals
 * compares the bitmap by identity along with the size, type and URI, but not the cache key or the
 * waiters. This is what lets ImageScaler merge repeated requests for the same image into one job,
 * and toString gives a compact line for messages.
 */
package com.pelvazo.lyricplayer.android.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.ArrayList;

final class ScaleRequest
{
    public final Bitmap bitmap;
    public final int targetWidth;
    public final int targetHeight;
    public final ImageView.ScaleType scaleType;
    public final String sourceUri;
    public final String cacheKey;
    public ArrayList<ScaleCallback> waiters;

    @Override
    public final boolean equals(Object o) {
        boolean equals = true;
        if (this != o) { 
            if (!(o instanceof ScaleRequest)) {
                equals = false;
            } else {
                ScaleRequest request = (ScaleRequest) o;
                // The same pixels held in two different Bitmap objects do not match, because the
                // bitmaps are compared with !=.
                if ((this.bitmap != request.bitmap)
                        || (this.targetWidth != request.targetWidth)
                        || (this.targetHeight != request.targetHeight)
                        || (this.scaleType != request.scaleType)
                        || (!TextUtils.equals(this.sourceUri, request.sourceUri))) {
                    equals = false;
                }
            }
        }
        return equals;
    }
    public final void addWaiter(ScaleCallback waiter) {
        // Setting the back link lets the callback find this request when it is released.
        this.waiters.add(waiter);
        waiter.request = this;
    }
    
    @Override
    public final String toString() {
        // For example, a 200x300 source scaled to 100x50 with CENTER_CROP from "a" prints
        // "{t.w:100, t.h:50, st:CENTER_CROP, i.w=200, i.h=300, u:{a}}". A null bitmap prints 0 for
        // both source dimensions.
        StringBuilder sb = new StringBuilder()
            .append("{t.w:").append(this.targetWidth)
            .append(", t.h:").append(this.targetHeight)
            .append(", st:").append(this.scaleType)
            .append(", i.w=").append(this.bitmap != null ? this.bitmap.getWidth() : 0)
            .append(", i.h=").append(this.bitmap != null ? this.bitmap.getHeight() : 0)
            .append(", u:{").append(this.sourceUri).append("}}");
        return sb.toString();
    }
    
    public ScaleRequest(Bitmap bitmap, int targetWidth, int targetHeight, ImageView.ScaleType scaleType, String uri, String cacheKey) {
        this.bitmap = bitmap;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.scaleType = scaleType;
        this.sourceUri = uri;
        this.cacheKey = cacheKey;
        this.waiters = new ArrayList<>();
    }
}
