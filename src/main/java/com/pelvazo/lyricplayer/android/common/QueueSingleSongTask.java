/*
 * Runnable that, when run, sends the captured song as a one-element array to the playback
 * controller's play method.
 */
package com.pelvazo.lyricplayer.android.common;

import com.pelvazo.common.model.Song;

final class QueueSingleSongTask implements Runnable {
	final IntentUriHandler owner;
	final Song song;

	QueueSingleSongTask(IntentUriHandler owner, Song song) {
		this.owner = owner;
		this.song = song;
	}

	@Override
	public void run() {
		owner.mainActivity.getPlaybackController().play(new Song[] {song});
	}
}
