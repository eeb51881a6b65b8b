package com.pelvazo.common.media.album;

/**
 * What an album art task does: load the art, store a custom art, or load it and write it to a file.
 */
public enum AlbumArtCacheTaskType {
	GET,
	PUT_CUSTOM,
	EXPORT
}
