package com.pelvazo.lyricplayer.android.common.db;

/**
 * A song previewed in a store, as the previews history (PreviewHistoryDb) keeps it: the store, the
 * store's song id, artist, album, song title, album art url and when it was previewed (ms); codec
 * and label describe the preview clip.
 */
public class HistoryEntry {

	public String storeName;
	public String songId;
	public String artist;
	public String album;
	public String song;
	public String albumArtUrl;
	public long timestamp;
	public String codec;
	public String label;

	public HistoryEntry() {
		timestamp = System.currentTimeMillis();
	}

	public HistoryEntry(HistoryEntry other) {
		storeName = other.storeName;
		songId = other.songId;
		artist = other.artist;
		album = other.album;
		song = other.song;
		albumArtUrl = other.albumArtUrl;
		timestamp = other.timestamp;
		codec = other.codec;
		label = other.label;
	}
}
