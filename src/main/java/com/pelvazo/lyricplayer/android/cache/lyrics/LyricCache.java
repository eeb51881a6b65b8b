package com.pelvazo.lyricplayer.android.cache.lyrics;

import com.pelvazo.common.model.Song;
import com.pelvazo.common.twapi.model.Lyric;
import com.pelvazo.common.twapi.model.TrackInfo;
import com.pelvazo.lyricplayer.android.cache.BaseCacheItem;
import com.pelvazo.lyricplayer.android.cache.BaseItemCache;
import com.pelvazo.lyricplayer.android.cache.Cancellable;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

/**
 * Interface to the lyric cache, whose purpose it is to ensure that only
 * one request is ever made for lyrics for a given LyricKey, and return the
 * results of this request to any number of callers interested in these
 * lyrics.
 * 
 */
public final class LyricCache extends BaseItemCache {

	DataCacheManager manager;
	private PreferenceTools prefs;

	/** Constructor */
	public LyricCache(DataCacheManager manager, PreferenceTools prefs) {
		// The superclass argument is 3 here; ProfileCache passes 50 to the same constructor,
		// described there as room for items in memory.
		super(3);
		this.manager = manager;
		this.prefs = prefs;
	}

	/** Overridable generator for lyric items */
	@Override
	protected BaseCacheItem createItem(Object key) {
		// Keys reach this method only as LyricKey from getLyrics; any other key type fails this
		// cast.
		LyricKey lyricKey = (LyricKey) key;
		return new LyricCacheItem(manager, lyricKey);
	}

	/**
	 * Obtains lyrics for the given song and a particular language, and returns
	 * the result using the supplied callback.
	 * 
	 * @param song
	 *            context information for the song to get lyrics for
	 * @param lyricLanguageCode
	 *            the language code of the lyrics
	 * @param callback
	 *            the callback to receive results on
	 * @return the cancellable handle for this operation
	 */
	public Cancellable getLyrics(final Song song, final String lyricLanguageCode,
			final CacheCallback<Lyric> callback) {
		StringBuilder logMessage = new StringBuilder("LyricCache::getLyrics ");
		logMessage.append(lyricLanguageCode).append(" ").append(song);

		// Build the request object:
		TrackInfo request = new TrackInfo(song, lyricLanguageCode);
		request.setDevice(manager.getProtocol().getDeviceId());
		// The language code is read back from the request, so one song in two languages gives two
		// cache items.
		LyricKey key = new LyricKey(song.toContextSong(), request.getLangCode());
		// The handler carries the TrackInfo that LyricCacheItem.fetchFromNetwork sends. It is also
		// the cancellable handle returned to the caller.
		LyricHandler handler = new LyricHandler(request, callback);

		// Start/join the task:
		fetch(key, handler);
		return handler;
	}

	public void updateLyrics(final Song song, final String lyricLanguageCode,
			final Lyric lyrics) {
		StringBuilder logMessage = new StringBuilder("LyricCache::updateLyrics ");
		logMessage.append(lyricLanguageCode).append(" ").append(song);

		// lookup the item in the cache (don't create a new one).
		// if it exists, update it with the incoming lyrics:
		LyricKey key = new LyricKey(song.toContextSong(), lyricLanguageCode);
		// When no item is in memory the update is dropped, and nothing is written to the database
		// from here.
		LyricCacheItem item = (LyricCacheItem) lookupItem(key);
		if (item != null) {
			item.saveUserData(lyrics);
		}
	}

	/**
	 * Called when the in-memory items are cleared from the cache.
	 */
	@Override
	protected void onCleared() {
		// we also want to throw away entries in the database:
		manager.execute(new LyricCacheCleaner(this));
	}
}
