package com.pelvazo.lyricplayer.android.cache;

import android.graphics.Bitmap;

/**
 * Internal class used to store in-memory bitmaps.  Used so we can track how long the bitmap has yet to live.
 *
 */
final class BitmapEntry {

	public Bitmap bitmap;
	/**
	 * The elapsedRealtime in milliseconds at which the entry expires; 0 means never.
	 */
	public long expiresAt;
	
	public BitmapEntry(Bitmap bitmap, long expiresAt) {
		this.bitmap = bitmap;
		this.expiresAt = expiresAt;
	}
}
