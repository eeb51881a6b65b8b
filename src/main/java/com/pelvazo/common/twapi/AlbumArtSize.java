/*
 * Three album art sizes, each pairing a lowercase size name with a pixel dimension.
 */
package com.pelvazo.common.twapi;

public enum AlbumArtSize {

	SMALL("small", 170),
	MEDIUM("medium", 450),
	LARGE("large", 597);

	public final String sizeName;
	public final int pixels;

	private AlbumArtSize(String name, int pixels) {
		this.sizeName = name;
		this.pixels = pixels;
	}

}
