/*
 * Loads list thumbnails one at a time. Each request is served from the LYRICART_UI cache when
 * present; otherwise it is queued and decoded by a single ListImageTask on the given executor.
 * Completion caches the bitmap, sets it on the view still attached to the task and starts the next
 * request. A view has at most one pending request, so reusing a row view drops its older request.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelvazo.common.Pair;
import com.pelvazo.common.view.BitmapCache;
import com.pelvazo.lyricplayer.android.lyricart.RenderEngine;

import java.util.ArrayList;
import java.util.concurrent.Executor;

final class ListImageLoader
{
    /**
     * At most one task runs at a time; null means idle and lets startNext launch another.
     */
    ListImageTask currentTask;
    private RenderEngine imageSource;
    private int imageSize;
    BitmapCache cache;
    private Executor executor;
    private ArrayList<Pair<String,ImageView>> pendingRequests;
    
    public ListImageLoader(RenderEngine ls, int imgSize, BitmapCache bitmapCache, Executor executor)
    {
        imageSource = ls;
        imageSize = imgSize;
        cache = bitmapCache;
        this.executor = executor;
        pendingRequests = new ArrayList<Pair<String, ImageView>>();
    }
    
    /**
     * A failed or empty load caches nothing but still advances the queue.
     */
    void onLoadingCompleted(boolean succ, String filePath, ImageView targetView, Bitmap result)
    {
        new StringBuilder("ListImageLoader::onLoadingCompleted: succ=").append(succ).append(" uri[").append(filePath).append("]");
        currentTask = null;
        if (succ && result != null) {
            cache.putBitmap(BitmapCache.BitmapType.LYRICART_UI, filePath, result);
            if (targetView != null)
                targetView.setImageBitmap(result);
        }
        startNext();
    }
    
    public Bitmap loadImage(String filePath, ImageView targetView)
    {
        Bitmap result = null;
        if (!TextUtils.isEmpty(filePath)) {
            if (targetView != null)
            {
                // The running task keeps loading and caching, but its old view no longer receives
                // the result.
                if (currentTask != null && currentTask.getView() == targetView)
                    currentTask.clearView();
                int reqIdx = -1;
                int cnt = pendingRequests.size();
                for (int i = 0; i < cnt; i++)
                    if (pendingRequests.get(i).getValue() == targetView) {
                        reqIdx = i;
                        break;
                    }
                // Example: with the queue [A for v1, B for v2], loadImage(C, v1) removes A and
                // appends C, giving [B, C].
                if (reqIdx >= 0)
                    pendingRequests.remove(reqIdx);
            }
            // Returns the cached bitmap at once, or null when the load was queued; an empty path
            // returns null and queues nothing.
            result = cache.getBitmap(BitmapCache.BitmapType.LYRICART_UI, filePath);
            if (result != null) {
                if (targetView != null)
                    targetView.setImageBitmap(result);
            } else {
                pendingRequests.add(new Pair<String, ImageView>(filePath, targetView));
                startNext();
            }
        }
        return result;
    }
    
    public void cancelAll()
    {
        if (currentTask != null) {
            // release() runs before cancel(true), so the cancelled task cannot call back into this
            // loader.
            currentTask.release();
            currentTask.cancel(true);
            currentTask = null;
        }
        pendingRequests.clear();
    }
    
    void startNext()
    {
        // Requests already cached by earlier loads are applied directly; the loop stops at the
        // first miss after starting its task.
        while (currentTask == null && pendingRequests.size() > 0)
        {
            Pair<String, ImageView> req = pendingRequests.remove(0);
            Bitmap stub = cache.getBitmap(BitmapCache.BitmapType.LYRICART_UI, req.getKey());
            if (stub == null)
            {
                currentTask = new ListImageTask(this, imageSource, req.getKey(), req.getValue(), imageSize);
                currentTask.executeOnExecutor(executor, new Void[0]);
                break;
            }
            ImageView tv = req.getValue();
            if (tv != null)
                tv.setImageBitmap(stub);
        }
    }
    
    public int getImageSize() { return imageSize; }
}
