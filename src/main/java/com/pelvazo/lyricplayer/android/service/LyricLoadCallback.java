/*
 * Handles a lyric cache load for one song: onResult sets the song's checked flag when no usable
 * lyric arrived, or clears it and notifies the service, and onFinished refreshes the service's
 * media state.
 */
package com.pelvazo.lyricplayer.android.service;

import com.pelvazo.common.model.Song;
import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.twapi.model.Lyric;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;

final class LyricLoadCallback implements CacheCallback {
	final ExternalMusicService service;
	
	private Song song;
	
	public LyricLoadCallback(final ExternalMusicService service, final Song song) {
		this.service = service;
		this.song = song;
	}

	@Override
	public final void onFinished() {
		service.refreshMediaState();
	}

	@Override
	public final void onResult(Object result) {
		Lyric lyric = (Lyric) result;		
		// Usable means non-null, at position 0, with at least one line; anything else, including a
		// null result, marks the song checked.
		if (lyric != null && lyric.getPosition() == 0 && lyric.getLines() != null && !lyric.getLines().isEmpty()) {
			song.checked = false;
            service.onLyricsAvailable();
		} else {
			song.checked = true;
		}
	}

	@Override
	public final void onError(NetworkDataError error, int requestCode) {}
	
	@Override
	public final void onStarted() {}
}
