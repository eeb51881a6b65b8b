package com.pelvazo.lyricplayer.android.cache.lyrics;

import com.pelvazo.common.model.ContextSong;

import java.util.Locale;

/**
 * Key for one song in one language; a null song or code throws in equals and hashCode.
 */
public final class LyricKey {

	private ContextSong song;
	private String langCode;

	public LyricKey(ContextSong song, String code) {
		this.song = song;
		this.langCode = code;
	}

	/**
	 * @return the song
	 */
	public ContextSong getSong() {
		return song;
	}

	/**
	 * @return the code
	 */
	public String getLangCode() {
		return langCode;
	}

	/**
	 * Checks if a given object equivalent to this lyric key
	 */
	@Override
	public boolean equals(final Object other) {
		if (other instanceof LyricKey) {
			LyricKey otherLyricKey = (LyricKey) other;
			// Codes that differ only in letter case are the same key, e.g. "EN" and "en".
			return song.equals(otherLyricKey.song) && langCode.equalsIgnoreCase(otherLyricKey.langCode);
		} else {
			return false;
		}
	}

	/** Implements a hashing function that works for two equal instances */
	@Override
	public int hashCode() {
		int seed = 7;
		seed = seed * 31 + song.hashCode();
		// the language code is compared ignoring case
		seed = seed * 31 + langCode.toLowerCase(Locale.US).hashCode();
		return seed;
	}
}
