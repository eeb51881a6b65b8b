/*
 * Forwards a lyric fetch outcome to the controller's onLyricResult as an error and lyric pair. A
 * result is cast to Lyric and sent with a null error; an error is sent with a null lyric.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.twapi.model.Lyric;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;

final class LyricFetchCallback implements CacheCallback {
	final FetchLyricsController controller;
	LyricFetchCallback(FetchLyricsController controller) {
		super();
		this.controller = controller;
	}
	@Override
	public final void onStarted() {
	}
	@Override
	public final void onFinished() {
	}
	@Override
	public final void onResult(Object result) {
		Lyric lyric = (Lyric)result;
		controller.onLyricResult(null, lyric);
	}
	@Override
	public final void onError(NetworkDataError error, int status) {
    	controller.onLyricResult(error, null);
	}
}
