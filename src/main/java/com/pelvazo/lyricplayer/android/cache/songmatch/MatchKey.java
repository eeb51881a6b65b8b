package com.pelvazo.lyricplayer.android.cache.songmatch;

import java.util.Locale;

/**
 * Key for one track in one session; a null sessionId throws in equals and hashCode.
 */
public final class MatchKey {

	private int trackId;
	private String sessionId;

	public MatchKey(final int trackId, final String sessionId) {
		this.trackId = trackId;
		this.sessionId = sessionId;
	}

	/**
	 * Checks if a given object equivalent to this match key
	 */
	@Override
	public boolean equals(final Object other) {
		if (other instanceof MatchKey) {
			MatchKey otherKey = (MatchKey) other;
			// Session ids that differ only in letter case are the same key.
			return this.trackId == otherKey.trackId && this.sessionId.equalsIgnoreCase(otherKey.sessionId);
		} else {
			return false;
		}
	}

	/** Implements a hashing function that works for two equal instances */
	@Override
	public int hashCode() {
		int seed = 7;
		seed = seed * 31 + trackId;
		// the session id is compared ignoring case
		seed = seed * 31 + sessionId.toLowerCase(Locale.US).hashCode();
		return seed;
	}
}
