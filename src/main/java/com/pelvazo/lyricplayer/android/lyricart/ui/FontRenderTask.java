package com.pelvazo.lyricplayer.android.lyricart.ui;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.lyricplayer.android.lyricart.Font;
import com.pelvazo.lyricplayer.android.lyricart.RenderEngine;

/**
 * Background task that renders a preview image for every Font value. The result is reported only
 * if isCancelled() is false and a composer is still attached.
 */
final class FontRenderTask extends com.pelvazo.common.task.AsyncTaskBase
{
    private LyricArtComposer composer;
    private int size;
    private String text;
    private RenderEngine renderer;
    private int selection;
    
    @Override
    protected final void onPostExecute(Object result)
    {
        // Once isCancelled() is true, nothing is reported, even if rendering completed.
        if(isCancelled())
        {
            return;
        }
        if(composer != null)
        {
            composer.onInitCompleted();
        }
    }
    
    @Override
    protected final Object doInBackground(Object... params)
    {
        return renderFontImages();
    }
    
    public FontRenderTask(LyricArtComposer composer, RenderEngine renderer, int size, String text)
    {
        this.composer = composer;
        this.renderer = renderer;
        this.size = size;
        this.text = text;
        // -1 is passed for every font. No shown code changes it.
        this.selection = -1;
    }

    private AsyncResult<Boolean> renderFontImages()
    {
        try
        {
            // Fonts render in enum order. A font that fails is skipped and the loop continues, but
            // any thrown error stops all remaining fonts.
            for(Font font : Font.values())
            {
                if(!renderer.renderFontImage(font, size, text, selection))
                {
                    new StringBuilder("LyricArtComposer::TaskRenderFontImages::doInBackground: renderFontImage failed on [").append(font).append("]");
                }
            }
        }
        catch(Throwable error)
        {
            // The error is returned as a result instead of being thrown, so the outcome still
            // reaches onPostExecute().
            return new AsyncResult<Boolean>(error);
        }
        
        return new AsyncResult<Boolean>(true);
    }

    /**
     * After detach the task can still finish, but finishFontRender is never called.
     */
    public final void detach()
    {
        composer = null;
    }
}
