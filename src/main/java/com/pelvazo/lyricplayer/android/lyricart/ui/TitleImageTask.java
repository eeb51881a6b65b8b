package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.lyricplayer.android.lyricart.RenderEngine;

final class TitleImageTask extends com.pelvazo.common.task.AsyncTaskBase
{
    private LyricArtComposer composer;
    private RenderEngine imageSource;
    
    public TitleImageTask( LyricArtComposer composer, RenderEngine imageSource ) {
        this.composer = composer;
        this.imageSource = imageSource;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return renderTitleImage();
    }
    
    /**
     * Render an image on a background thread. 
     * The result is coming back to the UI thread where it gets the OK to be displayed in the UI
     * @return the rendered image's path
     */
    private AsyncResult<String> renderTitleImage() {
        String result = null;
        try {
            imageSource.releaseMemory();
            // Render, fetch, then save. Memory is released before, and again after, whether or not
            // this succeeds.
            imageSource.renderImage();
            Bitmap finalImage = imageSource.getRenderedImage();
            if ( finalImage != null ) {
                result = imageSource.saveImage(finalImage);
                // An empty path becomes null, so null alone marks failure in onPostExecute().
                if ( TextUtils.isEmpty(result) ) {
                    result = null;
                }
            }
        } catch ( Throwable t ) {
            imageSource.releaseMemory();
            return new AsyncResult<String>( t );
        }
        imageSource.releaseMemory();
        return new AsyncResult<String>( result );
    }

    @Override
    protected void onPostExecute( Object result ) {
        @SuppressWarnings("unchecked")
        AsyncResult<String> r = (AsyncResult<String>) result;
        String resultPath = null;
        // When isCancelled() is true, nothing is stored or reported.
        if ( !this.isCancelled() ) {
            if ( r != null) {
                resultPath = r.result;
            }
            if ( composer == null ) {
                // no composer attached: store the result on the lyric art
                imageSource.getLyricArt().setImagePath(resultPath);
            }
            else {
                // Success is just a non-null path; exceptions and failed saves both report false.
                composer.onProducingResultCompleted( resultPath != null, resultPath );
            }
        }
    }

    /**
     * After release, onPostExecute() stores the path on the lyric art instead of reporting to the composer.
     */
    public void release() {
        composer = null;
    }
}
