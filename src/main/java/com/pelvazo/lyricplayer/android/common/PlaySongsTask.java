/*
 * Runnable that passes the captured song array to the main activity's playback controller for
 * playback when run.
 */
package com.pelvazo.lyricplayer.android.common;

import com.pelvazo.common.model.Song;

final class PlaySongsTask implements Runnable {
	final IntentUriHandler owner;
	final Song[] songs;

	PlaySongsTask(IntentUriHandler owner, Song[] songs) {
		this.owner = owner;
		this.songs = songs;
	}

	@Override
	public void run() {
		owner.mainActivity.getPlaybackController().play(songs);
	}
}
