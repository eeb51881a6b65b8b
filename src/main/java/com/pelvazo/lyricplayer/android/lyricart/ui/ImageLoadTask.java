package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.lyricplayer.android.lyricart.RenderEngine;

/**
 * Image loader for the composer
 *
 */

final class ImageLoadTask extends com.pelvazo.common.task.AsyncTaskBase
{
    private LyricArtComposer composer;
    private RenderEngine imageSource;
    private String uri;
    private int size;

    public ImageLoadTask( LyricArtComposer composer, RenderEngine source, int size ) {
        this.composer = composer;
        this.imageSource = source;
        // uri starts null and nothing here sets it, so loadBitmap takes the instructions-image
        // branch.
        this.uri = null;
        this.size = size;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadBitmap();
    }
    
    /**
     * Render an image on a background thread. 
     * The result is coming back to the UI thread where it gets the OK to be displayed in the UI
     * @return the rendered image
     */
    private AsyncResult<Bitmap> loadBitmap() {
        Bitmap result = null;
        try {
            // A null or empty uri falls back to the instructions image at the same size.
            if (!TextUtils.isEmpty(uri))
                result = imageSource.prepareImage(uri, size);
            else
                result = imageSource.createInstructionsImage(size);
        } catch ( Throwable e ) {
            return new AsyncResult<Bitmap>( e );
        }
        return new AsyncResult<Bitmap>( result );
    }

    @Override
    protected void onPostExecute( Object result ) {
        @SuppressWarnings("unchecked")
        AsyncResult<Bitmap> r = (AsyncResult<Bitmap>) result;
        // Nothing is delivered when isCancelled() is true. Failures and null images both reach onImageLoaded
        // as null.
        if ( !this.isCancelled() ) {
            Bitmap finalBitmap = null;
            if ( r != null ) {
                finalBitmap = r.result;
            }
            if ( composer != null ) {
                composer.onLoadingInstructionsCompleted( finalBitmap );
            }
        }
    }

    public void release() {
        // Results arriving after release are dropped.
        composer = null;
    }
}
