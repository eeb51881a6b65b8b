/*
 * Groups album-art requests by artist and album only, ignoring song title, so such requests share
 * one pending-task queue in the cache's map. equals compares both fields with null-aware
 * TextUtils.equals, and hashCode mixes the same two fields, so equal keys hash equally.
 */
package com.pelvazo.common.media.album;

import android.text.TextUtils;

/**
 * A HashMap-type key primarily used for equality across queues
 */
final class AlbumArtCacheKey {
	public final String artist;
	public final String album;

	public AlbumArtCacheKey(AlbumArtRequest request) {
		this.artist = request.artist;
		this.album = request.album;
	}

	@Override
	public final boolean equals(Object o) {
		boolean valid = false;
		if (this == o) {
			valid = true;
		} else if (o instanceof AlbumArtCacheKey) {
			AlbumArtCacheKey k = (AlbumArtCacheKey) o;
			// The empty branches mean any mismatch leaves valid false.
			if (!TextUtils.equals(this.artist, k.artist)) {
			} else if (!TextUtils.equals(this.album, k.album)) {
			} else {
				valid = true;
			}
		}
		return valid;
	}

	@Override
	public final int hashCode() {
		int h1 = 13;
		int h2 = 31;
		// Seed 13 and multiplier 31; a null field adds 0.
		h1 = h1 * h2 + (null != this.artist ? this.artist.hashCode() : 0);
		h1 = h1 * h2 + (null != this.album ? this.album.hashCode() : 0);
		return h1;
	}
}
