/*
 * Outcome of a get task: the bitmap, the last source tried, and any export path.
 */
package com.pelvazo.common.media.album;

import android.graphics.Bitmap;

final class AlbumArtResult {

	public Bitmap bitmap;
	public String exportedPath;
	public AlbumArtSource source;
	
}
