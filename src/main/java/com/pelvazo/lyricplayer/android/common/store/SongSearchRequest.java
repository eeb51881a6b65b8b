/*
 * Song search request in one of two modes: a free-text query with null title, artist and album, or
 * those three fields with a null query; SongSearchTask chooses the mode by whether query is empty.
 */
package com.pelvazo.lyricplayer.android.common.store;

import com.pelvazo.common.model.SongInfo;

public final class SongSearchRequest extends SearchRequest<SongInfo> {

	public final String title;
	public final String artist;
	public final String album;
	
	private SongSearchRequest(ResultListener<SongInfo> listener, String query, String title, String artist, String album) {
		super(listener, query);
		this.title = title;
		this.artist = artist;
		this.album = album;
	}
	
	public SongSearchRequest(ResultListener<SongInfo> listener, String title, String artist, String album) {
		this(listener, null, title, artist, album);
	}
	
	public SongSearchRequest(ResultListener<SongInfo> listener, String query) {
		this(listener, query, null, null, null);
	}
	
}
