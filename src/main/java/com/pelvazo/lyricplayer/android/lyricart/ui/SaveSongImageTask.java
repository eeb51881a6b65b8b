/*
 * Saves a bitmap through the RenderEngine and reports back to the composer. doInBackground writes
 * the image, records its file URI and the bitmap's size in an ImageDesc, and returns it or the
 * caught error in an AsyncResult. onPostExecute then reports to the composer, or deletes the file
 * if detach cleared it.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.lyricplayer.android.lyricart.ImageDesc;
import com.pelvazo.lyricplayer.android.lyricart.RenderEngine;

import java.io.File;

final class SaveSongImageTask extends com.pelvazo.common.task.AsyncTaskBase
{
    private LyricArtComposer composer;
    private Bitmap bitmap;
    private boolean showArt;
    private RenderEngine renderer;
    
    @Override
    protected final void onPostExecute(Object result)
    {
        @SuppressWarnings("unchecked")
        AsyncResult<ImageDesc> async = (AsyncResult<ImageDesc>) result;
        // Once isCancelled() is true, even a saved file is left in place.
        if(isCancelled())
        {
            return;
        }
        // A null AsyncResult leaves image null, and the composer receives a null image as failure.
        ImageDesc image = null;
        if(async != null)
        {
            image = async.result;
        }
        
        if(composer == null)
        {
            // nobody is waiting for the saved image any more
            if(image != null)
            {
                // Deleting here avoids leaving a file that no composer will take.
                renderer.getLyricArt().deleteFile(image.getUri());
            }
        }
        else
        {
            // Success is simply whether an ImageDesc came back; showArt is passed through
            // unchanged.
            composer.onSavingSongImageCompleted(image != null, image, showArt);
        }
    }
    
    @Override
    protected final Object doInBackground(Object... params)
    {
        return saveSongImage();
    }
    
    public SaveSongImageTask(LyricArtComposer owner, RenderEngine renderer, Bitmap image, boolean showArt)
    {
        this.composer = owner;
        this.renderer = renderer;
        bitmap = image;
        this.showArt = showArt;
    }
    
    private AsyncResult<ImageDesc> saveSongImage()
    {
        ImageDesc image = null;
        try
        {
            // A null bitmap is not an error: the task returns an AsyncResult holding null.
            if(bitmap != null)
            {
                String path = renderer.saveImage(bitmap);
                // An empty or null path means no file was written, so image stays null.
                if(TextUtils.isEmpty(path))
                {
                    new StringBuilder("LyricArtComposer::TaskSaveSongImage::doInBackground: saveImage failed[art=").append(showArt).append("]");
                }
                else
                {
                    image = new ImageDesc();
                    image.setUri(Uri.fromFile(new File(path)).toString());
                    image.getSize().set(bitmap.getWidth(), bitmap.getHeight());
                }
            }
        }
        catch(Throwable error)
        {
            new StringBuilder("LyricArtComposer::TaskSaveSongImage::doInBackground: failed[art=").append(showArt).append("]");
            return new AsyncResult<ImageDesc>(error);
        }
        
        return new AsyncResult<ImageDesc>(image);
    }
    
    /**
     * After this, onPostExecute deletes any saved file instead of reporting it.
     */
    public final void detach()
    {
        composer = null;
    }
}
