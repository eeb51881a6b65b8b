/*
 * Cancellable handler that pairs the caller's callback with the NowPlayingInfo built in
 * MatchCache.requestMatch; MatchCacheItem sends only the first queued handler's request, so later
 * handlers that join the same key share that result.
 */
package com.pelvazo.lyricplayer.android.cache.songmatch;

import com.pelvazo.common.twapi.model.ModuleDataList;
import com.pelvazo.common.twapi.model.NowPlayingInfo;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;
import com.pelvazo.lyricplayer.android.cache.CancellableHandler;

/** Implements a handler for song match cache requests */
public final class MatchHandler extends CancellableHandler<ModuleDataList> {

	private NowPlayingInfo request;

	public MatchHandler(final CacheCallback<ModuleDataList> client,
			final NowPlayingInfo request) {
		super(client);
		this.request = request;
	}

	public NowPlayingInfo getRequest() {
		return request;
	}
}
