package com.pelvazo.lyricplayer.android.adapters;

/**
 * A play queue row's song as the batch loader reads it from the media store.
 */
final class TrackItem {
	final int id;
	final String artist;
	final String title;

	TrackItem(int id, String artist, String title) {
		this.id = id;
		this.artist = artist;
		this.title = title;
	}
}
