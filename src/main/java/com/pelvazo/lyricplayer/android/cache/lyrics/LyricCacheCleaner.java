/*
 * Runnable, queued by LyricCache.onCleared through the manager's execute, that empties the stored
 * "lyrics" table once the in-memory items are cleared.
 */
package com.pelvazo.lyricplayer.android.cache.lyrics;

import com.pelvazo.lyricplayer.android.cache.db.LyricsCache;

/** Clears the lyric table in the database. */
final class LyricCacheCleaner implements Runnable {
	final LyricCache cache;

	LyricCacheCleaner(final LyricCache cache) {
		this.cache = cache;
	}

	@Override
	public void run() {
		final LyricsCache lyricsCache = cache.manager.getLyricsCache();
		lyricsCache.clearTable("lyrics");
	}
}
