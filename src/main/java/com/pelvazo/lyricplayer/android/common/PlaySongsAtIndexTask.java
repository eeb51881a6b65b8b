/*
 * Runnable that hands the captured song array and start index to the main activity's playback
 * controller; the index is passed on unchecked.
 */
package com.pelvazo.lyricplayer.android.common;

import com.pelvazo.common.model.Song;

final class PlaySongsAtIndexTask implements Runnable {
	final IntentUriHandler owner;
	final Song[] songs;
	final int index;

	PlaySongsAtIndexTask(IntentUriHandler owner, Song[] songs, int index) {
		this.owner = owner;
		this.songs = songs;
		this.index = index;
	}

	@Override
	public void run() {
		owner.mainActivity.getPlaybackController().play(songs, index);
	}
}
