package com.pelvazo.common.media;

import android.media.MediaPlayer;

/**
 * Ends an asynchronous prepare: starts (or pauses) the song at the requested position.
 */
final class PreparedListener implements MediaPlayer.OnPreparedListener {
	final MPDController controller;
	final int position;
	final boolean paused;

	PreparedListener(MPDController controller, int position, boolean paused) {
		this.controller = controller;
		this.position = position;
		this.paused = paused;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		controller.onPrepared(position, paused, mp);
	}
}
