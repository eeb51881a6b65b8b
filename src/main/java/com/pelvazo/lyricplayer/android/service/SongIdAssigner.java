/*
 * Runnable that, when artist and title are both non-empty, derives a song id from them and passes
 * the song to the owner's service.
 */
package com.pelvazo.lyricplayer.android.service;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.model.Song;

final class SongIdAssigner implements Runnable {
	final RemoteControlListener owner;
	
	final Song song;
	
	SongIdAssigner(final RemoteControlListener owner, final Song song) {
		this.owner = owner;
		this.song = song;
	}

	@Override
	public final void run() {
		if (StringUtils.isNotEmpty(song.artist) && StringUtils.isNotEmpty(song.title)) {
			// Int math wraps on overflow; artist "A" (hash 65) and title "B" (66) give 65*50+66 =
			// 3316.
			song.songId = song.artist.hashCode() * 50 + song.title.hashCode();
            owner.service.updateSong(song);
		}
	}
}
