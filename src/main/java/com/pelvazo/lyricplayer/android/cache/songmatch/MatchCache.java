package com.pelvazo.lyricplayer.android.cache.songmatch;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.twapi.model.ModuleDataList;
import com.pelvazo.common.twapi.model.NowPlayingInfo;
import com.pelvazo.lyricplayer.android.cache.BaseItemCache;
import com.pelvazo.lyricplayer.android.cache.Cancellable;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;
import com.pelvazo.lyricplayer.android.cache.BaseCacheItem;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;

/**
 * Interface to the song match cache, whose purpose it is to ensure that only
 * one request it ever made for matches for a given MatchKey, and return the
 * results of this request to any number of callers interested in a particular
 * song match operation.
 * 
 */
public final class MatchCache extends BaseItemCache {

	private DataCacheManager manager;

	/** Constructor */
	public MatchCache(DataCacheManager manager) {
		super(3);
		this.manager = manager;
	}

	/** Overridable generator for match session items */
	@Override
	protected BaseCacheItem createItem(Object key) {
		// The key is ignored; the item reads everything it sends from its first handler's request.
		return new MatchCacheItem(manager);
	}

	/**
	 * Main method to request song match data for a given track and session id.
	 * 
	 * This method will return a cancellable handle through which the operation
	 * can be cancelled. This is sometimes necessary when the caller is a short
	 * lived object.
	 * 
	 * @param song
	 *            the song to match
	 * @param sessionDuration
	 *            the position value sent with the request
	 * @param callback
	 *            the callback object to pass results to
	 * @return a cancellable handle for this operation.
	 */
	public Cancellable requestMatch(Song song, int sessionDuration,
			CacheCallback<ModuleDataList> callback) {
		// build match key:
		String sessionId = AndroidUtils.getLocaleString();

		NowPlayingInfo request = new NowPlayingInfo();
		request.setArtist(song.artist);
		request.setAlbum(song.title);
		request.setLyrics(manager.getProtocol().getDeviceId());
		request.setSongId(sessionId);
		// The app's version code is sent as a decimal string.
		request.setLastUpdated(String.valueOf(manager.getVersionCode()));
		request.setPosition(sessionDuration);

		// Only song id and session id form the key. Two calls for the same song with a different
		// sessionDuration join one item, and only the first request is sent.
		MatchKey matchKey = new MatchKey(song.songId, sessionId);
		MatchHandler handler = new MatchHandler(callback, request);

		// Start/join the task:
		fetch(matchKey, handler);
		return handler;
	}

	/** Since these are session data, it shouldn't be necessary to clear them */
	@Override
	protected void onCleared() {
	}
}
