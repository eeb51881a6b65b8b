/*
 * AlbumArtListener tied to a SongActivity; onArtLoaded has an empty body, so a loaded bitmap, its
 * source and any error message are dropped alike and nothing on screen changes.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.graphics.Bitmap;

import com.pelvazo.common.media.album.AlbumArtCacheTaskType;
import com.pelvazo.common.media.album.AlbumArtListener;
import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.common.media.album.AlbumArtSource;

/** Ignores album art load results. */
final class SongAlbumArtListener implements AlbumArtListener {
	final SongActivity activity;
	SongAlbumArtListener(SongActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onArtLoaded(AlbumArtRequest request, AlbumArtCacheTaskType type,
			Bitmap bitmap, AlbumArtSource source, String errorMessage) {}
}
