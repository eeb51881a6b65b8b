package com.pelvazo.lyricplayer.android.community.external;

import android.graphics.Bitmap;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.task.AsyncTaskBase;
import com.pelvazo.common.util.BitmapUtil;

/**
 * Loads a bitmap from the given path and hands it to the fragment unless it
 * has been detached.
 */
final class BitmapLoadTask extends AsyncTaskBase<Object, Object, AsyncResult<Bitmap>> {

    private PostFragment fragment;

    private String imageUrl;

    public BitmapLoadTask(final PostFragment owner, final String imageUrl) {
        this.fragment = owner;
        this.imageUrl = imageUrl;
    }

    @Override
    protected final AsyncResult<Bitmap> doInBackground(Object... params) {
        return loadBitmap();
    }

    /**
     * Decode exceptions are captured in the result instead of being thrown on the worker thread.
     */
    private AsyncResult<Bitmap> loadBitmap() {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtil.decodeFile(this.imageUrl);
        } catch (Exception ex) {
            return new AsyncResult<Bitmap>(ex);
        }
        return new AsyncResult<Bitmap>(bitmap);
    }

    @Override
    protected final void onPostExecute(AsyncResult<Bitmap> result) {
        // After detach the result is dropped. result.result is passed on even when decoding
        // failed.
        if (!this.isCancelled() && this.fragment != null) {
           this.fragment.onLoadingLyricArtCompleted(result.result);
        }
    }

    /**
     * Detaches the fragment from the task.
     */
    public final void detach() {
        // Drops the fragment reference so that a late result never reaches onLoadingLyricArtCompleted.
        this.fragment = null;
    }
}
