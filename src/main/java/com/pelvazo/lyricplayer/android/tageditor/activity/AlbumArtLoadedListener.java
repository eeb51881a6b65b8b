/*
 * Forwards the result of an album art load to the album art activity. The activity's static
 * completion handler receives the loaded bitmap and its source.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.graphics.Bitmap;

import com.pelvazo.common.media.album.AlbumArtCacheTaskType;
import com.pelvazo.common.media.album.AlbumArtListener;
import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.common.media.album.AlbumArtSource;

final class AlbumArtLoadedListener implements AlbumArtListener {

	final AlbumAlbumArtActivity activity;

	AlbumArtLoadedListener(AlbumAlbumArtActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onArtLoaded(AlbumArtRequest request,
			AlbumArtCacheTaskType requestType, Bitmap bitmap,
			AlbumArtSource source, String errorMessage) {
		// Only the bitmap and source reach the activity; the request, task type and error message
		// are dropped here.
		AlbumAlbumArtActivity.onGettingAlbumArtCompleted(activity, bitmap, source);
	}

} // class AlbumArtLoadedListener
