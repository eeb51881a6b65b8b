/*
 * Loads album art for one song off the UI thread and hands the bitmap back to the owning getter.
 * doInBackground wraps either the bitmap or the thrown exception in an AsyncResult. onPostExecute
 * unwraps it and reports the bitmap, or null on failure, but only if the task was not cancelled
 * and the getter is still set.
 */
package com.pelvazo.lyricplayer.android.service;

import android.graphics.Bitmap;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.lyricplayer.android.common.AlbumArtLoader;

final class ArtFromTagsTask extends PlaybackDataGetterTask {

    private int songId;
    private int artSize;
    
    public ArtFromTagsTask(ServicePlaybackDataGetter p, int songId, int artSize) {
        super(p);
        this.songId = songId;
        this.artSize = artSize;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return this.loadArt();
    }

    @Override
    protected final void onPostExecute(Object result) {
        AsyncResult<Bitmap> ar = (AsyncResult<Bitmap>)result;
        if(!isCancelled() && getter != null) {
            getter.onGettingArtFromTagsCompleted(ar != null? ar.result : null);
        }
    }

    private AsyncResult<Bitmap> loadArt() {
        Bitmap bitmap;
        try {
            // The same artSize is passed as width and height, so the art is requested square.
            bitmap = AlbumArtLoader.getAlbumArt(context, this.songId, this.artSize, this.artSize);
        } catch(Exception e) {
            new StringBuilder("ServicePlaybackDataGetter::TaskGetArtFromTags::doInBackground: failed: song.id[")
            .append(this.songId).append("]");
            return new AsyncResult<Bitmap>(e);
        }
        return new AsyncResult<Bitmap>(bitmap);
    }
}
