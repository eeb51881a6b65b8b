/*
 * Runnable that asks the main activity's playback controller to play the single captured song,
 * wrapped in a one-element array.
 */
package com.pelvazo.lyricplayer.android.common;

import com.pelvazo.common.model.Song;

final class PlaySingleSongTask implements Runnable {
	final IntentUriHandler owner;
	final Song song;

	PlaySingleSongTask(IntentUriHandler owner, Song song) {
		this.owner = owner;
		this.song = song;
	}

	@Override
	public void run() {
		owner.mainActivity.getPlaybackController().play(new Song[] {song});
	}
}
