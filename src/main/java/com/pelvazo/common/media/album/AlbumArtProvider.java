/*
 * Contract for supplying a bitmap for a given art request.
 */
package com.pelvazo.common.media.album;

import android.graphics.Bitmap;

public interface AlbumArtProvider {
	public Bitmap loadBitmap(AlbumArtRequest request);
}
