/*
 * Fetches one image URL in the background for one or more equivalent bitmap requests, using the
 * disk cache first and the network second. loadBitmap runs on the worker thread. It reads the
 * stored cache validators, serves a still-valid cached copy directly, and otherwise fetches with
 * retries, decodes the body and writes it back to disk. onPostExecute then removes the task from
 * the loader's pending set, stores the bitmap in the memory cache and passes it to the listener of
 * each attached request. tryAddRequest and isCanceled share the request list under the object
 * lock, so later identical requests can join while the fetch runs.
 */
package com.pelvazo.common.media.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.cache.DiskCache;
import com.pelvazo.common.cache.DiskCacheEntry;
import com.pelvazo.common.http.CacheValidators;
import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.http.HttpUtils.NetworkRequestStatus;
import com.pelvazo.common.http.NetworkResult;
import com.pelvazo.common.image.BitmapDecodeCallback;
import com.pelvazo.common.image.BitmapRequest;
import com.pelvazo.common.view.BitmapCache;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Loads a remote image, from the disk cache when possible, and delivers it to all attached requests.
 */
final class GetImageTask extends com.pelvazo.common.task.AsyncTaskBase {

    /**
     * The constructor takes both caches from the loader, so every task created for one loader
     * shares them.
     */
    private final DiskCache diskCache;
    private RemoteImageLoader loader;
    private final BitmapCache memoryCache;

    private final String url;
    /**
     * Passed to writeCacheHeaders when a freshly downloaded body is stored. The constructor never
     * lets it fall below 1.
     */
    private final long minCacheTime;
    private final BitmapFactory.Options decodeOptions;
    /**
     * The first element is the request that created the task. Later entries come only from
     * tryAddRequest and must be equivalent to that first one.
     */
    private final ArrayList<BitmapRequest> requests;
    private boolean canceled;
    
    /**
     * Validators read from the stored entry's headers. When non-null they are handed to the
     * network fetch; null makes the fetch unconditional.
     */
    private CacheValidators cacheInfo;

    /**
     * Receives an AsyncResult holding a Bitmap or null. Does nothing when isCancelled() returns true.
     */
    @Override
    protected final void onPostExecute(Object data) {
        AsyncResult result = (AsyncResult)data;
        // An AsyncTask-level cancel skips everything here, including removal from the loader's
        // pendingTasks.
        if(!this.isCancelled()) {
            this.loader.pendingTasks.remove(this);
            Bitmap bmp = null;
            if(result != null) {
                bmp = (Bitmap)result.result;
            }

            // When every attached request has been cancelled, nobody will display the bitmap, so
            // it is recycled instead of cached.
            if(this.isCanceled()) {
                if(bmp != null) {
                    bmp.recycle();
                }
            }
            else {
                // The first request's type and URL hash serve as the memory-cache key for all
                // attached requests.
                if(bmp != null) {
                    BitmapRequest first = this.requests.get(0);
                    this.memoryCache.putBitmap(first.getType(), first.getUrlHash(), bmp);
                }

                // Every non-null listener is called, and it receives null on failure. This
                // includes listeners of requests that were cancelled individually while others
                // stayed live.
                Iterator iterator = this.requests.iterator();
                while(true) {
                    if(!iterator.hasNext()) {
                        break;
                    }

                    Object item = iterator.next();
                    BitmapDecodeCallback listener = ((BitmapRequest)item).getListener();
                    if(listener != null) {
                        listener.onBitmapDecoded(((BitmapRequest)item), bmp);
                    }
                }
            }
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Runs on the worker thread. The AsyncResult carries either the bitmap, which may be null,
        // or the Throwable that was caught.
        return this.loadBitmap();
    }

    public GetImageTask(RemoteImageLoader loader, BitmapRequest request) {
        super();
        this.loader = loader;
        this.diskCache = loader.storage;
        this.memoryCache = loader.memoryCache;
        this.requests = new ArrayList<BitmapRequest>();
        this.requests.add(request);
        this.url = request.getUrl();
        // Clamped to at least 1: an id of 0 or -5 becomes 1, while an id of 3600 stays 3600.
        this.minCacheTime = Math.max(1L, request.getId());
        this.decodeOptions = request.getDecodeOptions();
    }

    /**
     * Every exit leaves through the labelled block, so bmp is wrapped exactly once at the end.
     * Cancellation checks between slow steps skip the remaining work and keep whatever bmp holds
     * at that point.
     */
    private AsyncResult<Bitmap> loadBitmap() {
        Bitmap bmp = null;

        done: {
            try {
                if(this.isCanceled()) {
                    StringBuilder message = new StringBuilder();
                    message.append("RemoteImageLoader::TaskGetImage::doInBackground: canceled before actual start[");
                    message.append(this.url);
                    message.append("]");
                }
                else if(!TextUtils.isEmpty(this.url)) {
                    // head() supplies the stored entry's headers for this URL; a null cacheInfo
                    // means there is no usable disk entry.
                    this.cacheInfo = RemoteImageLoader.readCacheHeaders(this.diskCache.head(this.url));
                    if(!this.isCanceled()) {
                        // Validators without useConditional mean the disk copy can be served
                        // without asking the server. If that copy fails to decode, cacheInfo is
                        // cleared so the fetch below is unconditional.
                        if(this.cacheInfo != null && !this.cacheInfo.useConditional) {
                            bmp = this.loadFromCache();
                            if(bmp != null) break done;
                            this.cacheInfo = null;
                            if(this.isCanceled()) {
                                StringBuilder message = new StringBuilder();
                                message.append("RemoteImageLoader::TaskGetImage::doInBackground: canceled before main[");
                                message.append(this.url);
                                message.append("]");
                                break done;
                            }
                        }

                        // The outer loop repeats only after a not-modified reply whose cached copy
                        // could not be read. It restarts at retry 0 with cacheInfo null.
                        while(true) {
                            int retry = 0;
                            while(true) {
                                NetworkResult net = HttpUtils.fetchNetworkData(this.url, this.cacheInfo, retry);
                                if(this.isCanceled()) {
                                    StringBuilder message = new StringBuilder();
                                    message.append("RemoteImageLoader::TaskGetImage::doInBackground: canceled after getNetworkData[");
                                    message.append(this.url);
                                    message.append("] at retry ");
                                    message.append(retry);
                                    break done;
                                }

                                // A not-modified reply means the disk copy is still valid, so that
                                // copy is decoded instead.
                                if(net.status == NetworkRequestStatus.SUCCEEDED_NOT_MODIFIED) {
                                    bmp = this.loadFromCache();
                                    if(bmp == null) {
                                        // cached copy is gone: start over without conditional headers
                                        if(!this.isCanceled()) {
                                            this.cacheInfo = null;
                                            break;
                                        }

                                        StringBuilder message = new StringBuilder();
                                        message.append("RemoteImageLoader::TaskGetImage::doInBackground: canceled after not-modified[");
                                        message.append(this.url);
                                        message.append("] at retry ");
                                        message.append(retry);
                                    }
                                    break done;
                                }

                                // A body that decodes is stored with headers taken from the reply
                                // and minCacheTime. A body that does not decode deletes any
                                // existing cached entry and yields null.
                                if(net.body != null) {
                                    bmp = RemoteImageLoader.decodeBitmap(net.body, this.decodeOptions);
                                    if(bmp != null) {
                                        DiskCacheEntry entry = new DiskCacheEntry();
                                        entry.uri = this.url;
                                        RemoteImageLoader.writeCacheHeaders(entry, net, this.minCacheTime);
                                        this.diskCache.put(entry, null, net.body.toTrimmedArray());
                                        break done;
                                    }

                                    if(this.isCanceled()) {
                                        StringBuilder message = new StringBuilder();
                                        message.append("RemoteImageLoader::TaskGetImage::doInBackground: canceled after bad network data[");
                                        message.append(this.url);
                                        message.append("] at retry ");
                                        message.append(retry);
                                        break done;
                                    }

                                    if(this.cacheInfo != null) {
                                        this.diskCache.delete(this.url);
                                    }
                                    break done;
                                }

                                // HTTP 404 and 204 end the attempt without a retry. Any cached
                                // copy is deleted and the result is null.
                                if(net.status == NetworkRequestStatus.FAILED_CODE && 
                                        (net.httpCode == HttpStatus.SC_NOT_FOUND || net.httpCode == HttpStatus.SC_NO_CONTENT)) {
                                    StringBuilder message = new StringBuilder();
                                    message.append("RemoteImageLoader::TaskGetImage::doInBackground: got[");
                                    message.append(this.url);
                                    message.append("] http=");
                                    message.append(net.httpCode);
                                    message.append("- not found - at retry ");
                                    message.append(retry);
                                    if(this.cacheInfo != null) {
                                        this.diskCache.delete(this.url);
                                    }
                                    break done;
                                }

                                // Exceptions and HTTP 500 allow three fetches in total. Retry 0
                                // and retry 1 continue the loop; at retry 2 the test 3 < 3 fails
                                // and control falls through to the give-up branch.
                                if(net.status == NetworkRequestStatus.FAILED_EXCEPTION || net.httpCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                                    if(retry + 1 < 3) {
                                        StringBuilder message = new StringBuilder();
                                        message.append("RemoteImageLoader::TaskGetImage::doInBackground: got[");
                                        message.append(this.url);
                                        message.append("] st=");
                                        message.append(net.status);
                                        message.append(" http=");
                                        message.append(net.httpCode);
                                        message.append(" at retry ");
                                        message.append(retry);
                                        message.append(" - will retry ");
                                        ++retry;
                                        continue;
                                    }
                                }

                                // Any other status, or running out of retries, gives up. When
                                // validators exist, the stored copy is decoded as a fallback
                                // result.
                                StringBuilder message = new StringBuilder();
                                message.append("RemoteImageLoader::TaskGetImage::doInBackground: got[");
                                message.append(this.url);
                                message.append("] st=");
                                message.append(net.status);
                                message.append(" http=");
                                message.append(net.httpCode);
                                message.append(" - no data - at retry ");
                                message.append(retry);
                                message.append(" - that\'s enough");
                                if(this.cacheInfo != null) {
                                    bmp = this.loadFromCache();
                                }
                                break done;
                            }
                        }
                    }

                    // Reached only when cancellation is seen right after the cache headers are
                    // read.
                    StringBuilder message = new StringBuilder();
                    message.append("RemoteImageLoader::TaskGetImage::doInBackground: canceled after getCacheData[");
                    message.append(this.url);
                    message.append("]");
                }
            }
            catch(Throwable error) {
                // Anything thrown while reading, fetching, decoding or writing is returned inside
                // the AsyncResult instead of propagating.
                return new AsyncResult<Bitmap>(error);
            }
        }

        return new AsyncResult<Bitmap>(bmp);
    }

    /**
     * Returns true when the flag is set or no attached request is still live; an empty list also
     * counts as cancelled. It is synchronized with tryAddRequest, so the list cannot change during
     * the scan.
     */
    private synchronized boolean isCanceled() {
        if(!this.canceled) {
            Iterator<BitmapRequest> iterator = this.requests.iterator();
            while(true) {
                if(!iterator.hasNext()) {
                    return true;
                }

                if(!iterator.next().isCancelled()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Lets a later request join this running fetch. It returns false and leaves the request
     * unattached when the task is cancelled or the request is not equivalent to the first one.
     */
    public final synchronized boolean tryAddRequest(BitmapRequest request) {
        boolean result = false;

        if(canceled ) {
            result = false;
        } else {
            if (BitmapRequest.isEquivalent(request, requests.get(0))) {
                this.requests.add(request);
                result = true;
            }
        }
        
        return result;
    }
    
    /**
     * A missing or empty disk entry returns null and is left alone. Bytes that fail to decode are
     * deleted so they are not decoded again.
     */
    private Bitmap loadFromCache() {
        Bitmap bmp = null;
        byte[] data = this.diskCache.get(this.url, null);
        if(data != null && data.length > 0) {
            try {
                // Any Throwable from decoding, including OutOfMemoryError, is swallowed and
                // treated as a bad entry.
                bmp = BitmapFactory.decodeByteArray(data, 0, data.length, this.decodeOptions);
            }
            catch(Throwable ignored) {
            }

            if(bmp == null) {
                StringBuilder message = new StringBuilder();
                message.append("RemoteImageLoader::TaskGetImage::decodeDataFromCache: bad cache item[");
                message.append(this.url);
                message.append("] will be deleted");
                this.diskCache.delete(this.url);
            }
        }
        return bmp;
    }
}
