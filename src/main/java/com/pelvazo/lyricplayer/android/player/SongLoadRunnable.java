/*
 * When run, has the player page delete the song it currently shows; when no song is shown it does
 * nothing.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.common.model.Song;

/**
 * The user confirmed deleting the song on screen.
 */
final class SongLoadRunnable implements Runnable {
	final AbsPlayerActivity activity;

	SongLoadRunnable(AbsPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Song song = activity.getCurrentSong();
		if (song != null) {
			activity.deleteSong(song);
		}
	}
}
