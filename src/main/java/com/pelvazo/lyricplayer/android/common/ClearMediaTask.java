/*
 * Runnable wrapper that clears the shared MediaCache whenever it is run.
 */
package com.pelvazo.lyricplayer.android.common;

import com.pelvazo.common.media.MediaCache;

final class ClearMediaTask implements Runnable {
	final IntentUriHandler owner;

	ClearMediaTask(IntentUriHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		MediaCache.clear();
	}
}
