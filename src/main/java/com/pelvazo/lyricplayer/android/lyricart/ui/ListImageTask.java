package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.lyricplayer.android.lyricart.RenderEngine;

/**
 * Asynchronous image loader designed for list views etc.
 */
final class ListImageTask extends com.pelvazo.common.task.AsyncTaskBase
{
    /**
     * Cleared by release(); once null, no result is reported.
     */
    private ListImageLoader owner;
    private RenderEngine imageSource;
    private String uri;
    private ImageView view;
    private int size;
    
    public ListImageTask(ListImageLoader owner, RenderEngine lyricArtRender, String uri, ImageView view, int size) {
        this.owner = owner;
        this.imageSource = lyricArtRender;
        this.uri = uri;
        this.view = view;
        this.size = size;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return decodeImage();
    }
    
    /**
     * Prepare an image on a background thread. 
     * The result is coming back to the UI thread where it gets the OK to be displayed in the UI
     * @return the prepared image
     */
    private AsyncResult<Bitmap> decodeImage() {
        Bitmap result = null;
        try {
            // Any Throwable becomes a failed AsyncResult, which the loader sees as succ false.
            result = imageSource.prepareImage(uri, size);
        } catch ( Throwable t ) {
            return new AsyncResult<Bitmap>(t);
        }
        return new AsyncResult<Bitmap>(result);
    }   

    @Override
    protected void onPostExecute( Object result )
    {
        @SuppressWarnings("unchecked")
        AsyncResult<Bitmap> success = (AsyncResult<Bitmap>) result;
        // Reports only when isCancelled() is false and an owner is still attached.
        if (!this.isCancelled() && owner != null)
        {
            Bitmap resultValue = null;
            if (success != null) {
                resultValue = success.result; 
            }
            // Success means only a non-null bitmap, so an exception and a null image are treated
            // alike.
            owner.onLoadingCompleted(resultValue != null, uri, view, resultValue);
        }
    }

    /**
     * Detaches owner and view, so no callback follows.
     */
    public void release() {
        owner = null;
        view = null;
    }
    
    /**
     * The image is still cached on completion, but is not bound to any view.
     */
    public void clearView() {
        view = null;
    }
    
    public ImageView getView() {
        return view;
    }
}
