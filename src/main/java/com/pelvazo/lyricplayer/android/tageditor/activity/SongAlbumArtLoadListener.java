/*
 * Forwards a finished album-art load to SongAlbumArtActivity.onGettingAlbumArtCompleted, passing
 * on only the bitmap and its source; the request, task type and art path are dropped.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.graphics.Bitmap;

import com.pelvazo.common.media.album.AlbumArtCacheTaskType;
import com.pelvazo.common.media.album.AlbumArtListener;
import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.common.media.album.AlbumArtSource;

final class SongAlbumArtLoadListener implements AlbumArtListener {

    final SongAlbumArtActivity activity;

    SongAlbumArtLoadListener(SongAlbumArtActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onArtLoaded(AlbumArtRequest request, AlbumArtCacheTaskType taskType,
            Bitmap art, AlbumArtSource source, String artPath) {
        activity.onGettingAlbumArtCompleted(art, source);
    }
}
