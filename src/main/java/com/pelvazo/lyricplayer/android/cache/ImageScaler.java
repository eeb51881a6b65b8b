/*
 * Scales bitmaps to a target size and scale type in the background, one job at a time per scaler.
 * process first looks for a cached result under a key built from the source URI, size and type. On
 * a miss, when the source does not already fit, it queues a ScaleRequest or joins an equal running
 * or queued one as another waiter. It returns a BitmapHolder with a ScaleCallback that receives
 * the result later. When a ScaleTask ends, onScalingCompleted caches the bitmap, delivers it to
 * every waiter and starts the next queued request. removeWaiter drops or cancels work that nobody
 * waits for anymore.
 */
package com.pelvazo.lyricplayer.android.cache;

import android.graphics.Bitmap;
import android.net.Uri;
import com.pelvazo.common.task.AsyncTaskBase;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelvazo.common.image.BitmapHolder;
import com.pelvazo.common.image.BitmapListener;
import com.pelvazo.common.image.BitmapProcessor;
import com.pelvazo.common.image.ImageScaling;
import com.pelvazo.common.view.BitmapCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.Executor;

public final class ImageScaler
implements BitmapProcessor
{
    /**
     * Static, so every ImageScaler instance submits its ScaleTasks to this one shared executor.
     */
    private static final Executor scalerExecutor = AsyncTaskBase.createExecutor("GenericImageScalerImpl", 1, 128);

    /**
     * This is null while idle. At most one task runs per scaler, because a new task is started
     * only when this is null or has just been cleared.
     */
    ScaleTask currentTask;
    /**
     * Requests leave this queue in FIFO order through offer and poll.
     */
    LinkedList<ScaleRequest> pendingRequests;
    
    BitmapMemoryCache cache;

    @Override
    public final BitmapHolder process(Bitmap bitmap, int targetWidth, int targetHeight, ImageView.ScaleType requestedScaleType, String resourceUri, BitmapListener listener) {
        
        ScaleCallback callback;
        Bitmap scaledBitmap = null;
        scaling: {
            // A target under 4 px in either dimension skips scaling, and the input bitmap is
            // returned unchanged with no callback.
            if (targetWidth < 4) {
                callback = null;
            } else if (targetHeight < 4) {
                callback = null;
            } else {
                String cacheKey = null;
                ImageView.ScaleType sanitizedScaleTyep = ImageScaling.sanitizeScaleType(requestedScaleType);
                if (!TextUtils.isEmpty(resourceUri)) {
                    // the cache key identifies the source together with the target size and scale type
                    Uri.Builder b = Uri.parse("scaled:///").buildUpon();
                    b.appendQueryParameter("s", resourceUri);
                    b.appendQueryParameter("w", Integer.toString(targetWidth));
                    b.appendQueryParameter("h", Integer.toString(targetHeight));
                    b.appendQueryParameter("t", sanitizedScaleTyep.name());
                    cacheKey = b.build().toString();
                    scaledBitmap = cache.getBitmap(BitmapCache.BitmapType.SCALED_UI, cacheKey);
                    if(scaledBitmap != null) {
                        bitmap = scaledBitmap;
                        callback = null;
                        break scaling;
                    }
                }

                // A null source returns a holder with a null bitmap and no callback.
                if(bitmap == null) {
                    callback = null;
                } else {
                    int sourceWidth = bitmap.getWidth();
                    // A source under 4 px in either dimension is returned unscaled.
                    if(sourceWidth < 4) {
                        new StringBuilder("GenericImageScalerImpl::scaleImage: source too small w=")
                            .append(sourceWidth)
                            .append(" < 4");
                        callback = null;
                    } else {
                        int sourceHeight = bitmap.getHeight();
                        if (sourceHeight < 4) {
                            new StringBuilder("GenericImageScalerImpl::scaleImage: source too small h=")
                            .append(sourceHeight)
                            .append(" < 4");
                            callback = null;
                        } else {
                            // true when the source does not already fit the requested size and scale type
                            boolean freeRatio = false;
                            // With CENTER_CROP, a 200x300 source for a 200x150 target already
                            // fits, since the widths match and the source height is at least the
                            // target height. With the FIT types, a 100x40 source for a 100x50
                            // target fits. FIT_XY only fits on an exact size match. Any other type
                            // keeps false, so the source is returned as it is.
                            switch(sanitizedScaleTyep) {
                                case CENTER_CROP:{
                                    freeRatio = !((sourceWidth == targetWidth && sourceHeight >= targetHeight) || (sourceWidth > targetWidth && sourceHeight == targetHeight));
                                    break;
                                }
                                case CENTER_INSIDE: {    
                                } case FIT_CENTER: {    
                                } case FIT_END: {    
                                } case FIT_START: {    
                                    freeRatio = !((sourceWidth == targetWidth && sourceHeight <= targetHeight) || (sourceWidth < targetWidth && sourceHeight == targetHeight));
                                    break;
                                }
                                case FIT_XY: {
                                    freeRatio = !(sourceWidth == targetWidth && sourceHeight == targetHeight);
                                    break;
                                }
                                default:
                                    break;
                            }
                            if(!freeRatio) {
                                // The source already fits, so it is returned as is with no
                                // callback.
                                callback = null;
                            } else {
                                // Without a listener nothing is queued, and scaledBitmap is still
                                // null here, so the holder carries no bitmap.
                                if(listener != null) {
                                    callback = new ScaleCallback(this, listener);
                                    ScaleRequest scalerRequest = new ScaleRequest(bitmap, targetWidth, targetHeight, sanitizedScaleTyep, resourceUri, cacheKey);
                                    
                                    if(currentTask != null) {
                                        ScaleRequest currentRequest = this.currentTask.getRequest();
                                        // Equality ignores the cache key and the waiter list, so
                                        // the same Bitmap instance with the same size, type and
                                        // URI joins the running job instead of scaling twice.
                                        if (scalerRequest.equals(currentRequest)) {
                                            currentRequest.addWaiter(callback);
                                            // scaledBitmap is null at this point, so the caller
                                            // gets only the callback and the result arrives
                                            // through it.
                                            bitmap = scaledBitmap;
                                            break scaling;
                                        }
                                    }
                                    
                                    // From here on, freeRatio records whether an equal request was
                                    // found in the queue.
                                    freeRatio = false;
                                    ScaleRequest queuedRequest = null;
                                    Iterator queueIterator = this.pendingRequests.iterator();
                                    while (queueIterator.hasNext()) {
                                        queuedRequest = (ScaleRequest) queueIterator.next();
                                        if (scalerRequest.equals(queuedRequest)) {
                                            freeRatio = true;
                                            queuedRequest.addWaiter(callback);
                                            break;
                                        }
                                    }
                                    if(!freeRatio) {
                                        scalerRequest.addWaiter(callback);
                                        pendingRequests.offer(scalerRequest);
                                        // The queued request starts at once only when the scaler
                                        // is idle. Otherwise onScalingCompleted or removeWaiter
                                        // starts it later.
                                        if(currentTask == null) {
                                            startNextTask();
                                        }
                                    }
                                    bitmap = scaledBitmap;
                                } else {
                                    callback = null;
                                    bitmap = scaledBitmap;
                                }
                            }
                        }
                    }
                }
            }
        }
        return new BitmapHolder(bitmap, callback);
    }

    /**
     * A null bitmap, which means the scaling failed, is still delivered to every waiter so that
     * none of them waits forever, but it is never cached.
     */
    final void onScalingCompleted(ScaleRequest request, Bitmap bitmap) {
        if (bitmap == null) {
            new StringBuilder("GenericImageScalerImpl::onScalingCompleted: ok=").append(bitmap != null);
        }
        // currentTask must be cleared before startNextTask so the next request becomes the running
        // one.
        this.currentTask = null;
        if (bitmap != null && request.cacheKey != null) {
            cache.putBitmap(BitmapCache.BitmapType.SCALED_UI, request.cacheKey, bitmap);
        }
        Iterator waiterIterator = request.waiters.iterator();
        while (waiterIterator.hasNext()) {
            ScaleCallback waiter = (ScaleCallback)waiterIterator.next();
            // deliver clears the callback's links, so a later release on that callback no longer
            // reaches this scaler.
            waiter.deliver(bitmap);
        }
        startNextTask();
    }
 
    /**
     * This does something only when the callback was actually a waiter of the request. Work is
     * dropped only after its last waiter leaves.
     */
    final void removeWaiter(ScaleRequest request, ScaleCallback callback) {
        if (request != null && callback != null) {
            ArrayList<ScaleCallback> requestWaiters = request.waiters;
            if (requestWaiters.remove(callback)) {
                if (requestWaiters.isEmpty()) {
                    if (this.currentTask != null && request == this.currentTask.getRequest()) {
                        // Detaching first makes sure that a result arriving after cancel is not
                        // handed to this scaler.
                        this.currentTask.detach();
                        this.currentTask.cancel(false);
                        this.currentTask = null;
                    } else {
                        Iterator pendingIterator = this.pendingRequests.iterator();
                        while (pendingIterator.hasNext()) {
                            ScaleRequest pendingRequest = (ScaleRequest)pendingIterator.next();
                            if (pendingRequest == request) {
                                pendingIterator.remove();
                            }
                        }
                    }
                    // Cancelling the running task leaves the scaler idle, so the next queued
                    // request is started here.
                    if (this.currentTask == null && ! this.pendingRequests.isEmpty()) {
                        startNextTask();
                    }
                }
            }
        }
    }
    
    final void startNextTask() {
        // On an empty queue, poll returns null and the scaler stays idle.
        ScaleRequest request = this.pendingRequests.poll();
        if(request != null) {
            this.currentTask = new ScaleTask(this, request);
            this.currentTask.executeOnExecutor(scalerExecutor, new Void[0]);
        }
    }
    
    public ImageScaler(BitmapMemoryCache imageCache) {
        this.cache = imageCache;
        this.pendingRequests = new LinkedList<>();
    }
}
