/*
 * Carries one tag field as a label, a value and an index, all set only through the constructor. It
 * also holds a fixed table of string resource ids.
 */
package com.pelvazo.lyricplayer.android.tageditor.common;

import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * A tag field with its label, value and index
 */
public final class TagFieldInfo {

	/**
	 * The table holds seven resource ids in this order: album name, artist name, genre, song, song
	 * type, track number and year.
	 */
	public static final int[] labelIds = { StringResources.album_name,
			StringResources.artist_name, StringResources.genre,
			StringResources.song, StringResources.song_type,
			StringResources.track_number, StringResources.year, };

	private String label;

	private String value;

	private int index;

	public final String getLabel() {
		return label;
	}

	public final String getValue() {
		return value;
	}

	public final int getIndex() {
		return index;
	}

	/**
	 * Constructor
	 */
	public TagFieldInfo() {
	}

	/**
	 * There are no setters, so the fields keep these values; the no-argument constructor leaves
	 * both strings null and the index at 0.
	 */
	public TagFieldInfo(String label, String value, int index) {
		this.label = label;
		this.value = value;
		this.index = index;
	}

} // class TagFieldInfo
