package com.pelvazo.common.media;

import com.pelvazo.common.model.Song;

/**
 * Second and last attempt to start a song that failed to start.
 */
final class RetryPlaySongTask implements Runnable {
	final MPDController controller;
	final Song song;
	final int position;
	final boolean paused;
	final boolean async;

	RetryPlaySongTask(MPDController controller, Song song, int position, boolean paused, boolean async) {
		this.controller = controller;
		this.song = song;
		this.position = position;
		this.paused = paused;
		this.async = async;
	}

	@Override
	public final void run() {
		controller.playSong(song, position, paused, true, async);
	}
}
