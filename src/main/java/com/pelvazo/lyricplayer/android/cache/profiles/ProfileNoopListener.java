/*
 * Callback whose four methods do nothing; ProfileCache.getOwnItem passes it to fetchProfile so the
 * logged-in user's item gets loaded without any caller waiting on the result.
 */
package com.pelvazo.lyricplayer.android.cache.profiles;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;

/** Callback that ignores all results */
final class ProfileNoopListener implements CacheCallback {
	final ProfileCache cache;

	ProfileNoopListener(final ProfileCache cache) {
		this.cache = cache;
	}

	@Override
	public void onError(NetworkDataError error, int status) {
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onResult(Object data) {
	}

	@Override
	public void onStarted() {
	}
}
