package com.pelvazo.common.lookup;

import android.content.Context;

import com.pelvazo.common.cache.MusicStoreCache;
import com.pelvazo.common.model.SongInfo;

import java.util.List;

/**
 * Base {@link SongLookup} implementation that transparently manages the {@link com.pelvazo.common.cache.MusicStoreCache}
 */
public abstract class AbstractSongLookup implements SongLookup {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final List<SongInfo> searchSongs(String artistName, String songTitle, String albumName) throws Exception {
		// The service name selects the cache, so each service keeps its own cached results.
		final MusicStoreCache cache = MusicStoreCache.getInstance(getContext(), getServiceName());
		// first query cache
		List<SongInfo> cachedResult = cache.getTracks(artistName, songTitle, albumName);
		// Any non-null cached list is returned as is, even an empty one, and fetchSongs is then
		// not called.
		if (cachedResult != null) {
			// cache hit
			return cachedResult;
		}
		// cache miss - fetch fresh
		List<SongInfo> result = fetchSongs(artistName, songTitle, albumName);
		// Null and empty results are never stored here; they go back to the caller unchanged.
		if (result != null && !result.isEmpty()) {
			// and store
			cache.storeTracks(result, artistName, songTitle, albumName);
			return result;
		}
		// even if 'null' or empty, return it
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final SongInfo findSong(String trackUrl) throws Exception {
		// Only the cache is consulted; unlike searchSongs there is no fetch on a miss, so an
		// uncached URL gives null.
		final MusicStoreCache cache = MusicStoreCache.getInstance(getContext(), getServiceName());
		// first query cache
		SongInfo cachedResult = cache.getTrack(trackUrl);
		if (cachedResult != null) {
			// cache hit
			return cachedResult;
		}
		// cache miss
		return null;
	}

	/**
	 * Needs to return the name of the music service that this lookup provides access to
	 * @return the service name, also used to select the cache
	 */
	protected abstract String getServiceName();

	/**
	 * Will be called iff cache miss occurs
	 * @param artistName same as per {@link SongLookup#searchSongs(String, String, String)}
	 * @param songTitle  same as per {@link SongLookup#searchSongs(String, String, String)}
	 * @param albumName  same as per {@link SongLookup#searchSongs(String, String, String)}
	 * @return same as per {@link SongLookup#searchSongs(String, String, String)}
	 * @throws Exception same as per {@link SongLookup#searchSongs(String, String, String)}
	 */
	protected abstract List<SongInfo> fetchSongs(String artistName, String songTitle, String albumName) throws Exception;

	/**
	 * @return a valid context
	 */
	protected abstract Context getContext();
}
