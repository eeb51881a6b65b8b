/*
 * Cancellable handler that keeps the TrackInfo request next to the caller's callback, since
 * LyricCacheItem reads the first queued handler's request to set the offset and start the fetch.
 */
package com.pelvazo.lyricplayer.android.cache.lyrics;

import com.pelvazo.common.twapi.model.TrackInfo;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;
import com.pelvazo.lyricplayer.android.cache.CancellableHandler;

/** Implements a handler for lyric cache requests */
public final class LyricHandler<L> extends CancellableHandler<L> {

	private TrackInfo request;

	public LyricHandler(final TrackInfo request, final CacheCallback<L> callback) {
		super(callback);
		this.request = request;
	}

	public TrackInfo getRequest() {
		return request;
	}
}
