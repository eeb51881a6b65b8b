/*
 * Receives album-art load results for an AlbumActivity and drops every one: onArtLoaded has an
 * empty body, so the bitmap, source and path it is given go nowhere.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.graphics.Bitmap;

import com.pelvazo.common.media.album.AlbumArtCacheTaskType;
import com.pelvazo.common.media.album.AlbumArtListener;
import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.common.media.album.AlbumArtSource;

final class AlbumArtNoOpListener implements AlbumArtListener {

    final AlbumActivity activity;

    AlbumArtNoOpListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onArtLoaded(AlbumArtRequest request, AlbumArtCacheTaskType taskType,
            Bitmap art, AlbumArtSource source, String artPath) {
    }
}
