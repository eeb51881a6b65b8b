/*
 * Callback interface through which a request receives its loaded bitmap or export path, with its
 * source.
 */
package com.pelvazo.common.media.album;

import android.graphics.Bitmap;

public interface AlbumArtListener {
	public void onArtLoaded(AlbumArtRequest request, AlbumArtCacheTaskType requestType, Bitmap bitmap, AlbumArtSource from, String exportedPath);
}
