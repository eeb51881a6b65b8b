/*
 * Runs one ScaleRequest as a background task. ImageScaling computes the source and destination
 * rectangles, and the source is drawn into a new ARGB_8888 bitmap, with any failure returned as an
 * error result. On completion the task reports to its ImageScaler unless it was cancelled or
 * detached.
 */
package com.pelvazo.lyricplayer.android.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import com.pelvazo.common.task.AsyncTaskBase;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.image.ImageScaling;

final class ScaleTask
extends AsyncTaskBase<Void, Void, AsyncResult<Bitmap>>
{
    private ImageScaler owner;
    private ScaleRequest request;
    
    private AsyncResult<Bitmap> decodeScaled() {
        Bitmap bitmap = null;

        try {
            Rect sourceRect = new Rect();
            Rect destRect = new Rect();
            // The destination rect decides the output size, since its right and bottom edges
            // become the new bitmap's width and height.
            ImageScaling.computeScaledRects(request.bitmap.getWidth(), request.bitmap.getHeight(), request.targetWidth, request.targetHeight, request.scaleType, sourceRect, destRect, false);
            Bitmap destBitmap = Bitmap.createBitmap(destRect.right, destRect.bottom, Bitmap.Config.ARGB_8888);
            bitmap = destBitmap;
            Canvas canvas = new Canvas(destBitmap);
            // Paint.FILTER_BITMAP_FLAG filters the bitmap while it is
            // scaled.
            canvas.drawBitmap(request.bitmap, sourceRect, destRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        } catch (Throwable e) {
            // Throwable is caught, so failures such as running out of memory also end up as an
            // error result. A bitmap that was already created is recycled to free its pixels.
            new StringBuilder("GenericImageScalerImpl::Task::doInBackground: failed on ")
                .append(request);
            if (bitmap != null) {
                bitmap.recycle();
            }
            return new AsyncResult<Bitmap>(e);
        }
        return new AsyncResult<Bitmap>(bitmap);
    }
    
    public final ScaleRequest getRequest() {
        return request;
    }
    
    /**
     * removeWaiter calls this before cancelling, so that onPostExecute no longer reports to the
     * scaler.
     */
    public final void detach() {
        owner = null;
    }
    
    @Override
    protected final AsyncResult<Bitmap> doInBackground(Void... params) {
        return this.decodeScaled();
    }
    
    @Override
    protected final void onPostExecute(AsyncResult<Bitmap> bitmap) {
        // The result reaches the owner only when isCancelled() is false and the task is still attached. A
        // missing result is passed on as null.
        if(!this.isCancelled()) {
            Bitmap result = null;
            if (bitmap != null) {
                result = bitmap.result;
            }
            if(this.owner != null) {
                this.owner.onScalingCompleted(this.request, result);
            }
        }
    }
    
    public ScaleTask(ImageScaler scaler, ScaleRequest request) {
        this.owner = scaler;
        this.request = request;
    }
}
