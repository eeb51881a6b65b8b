/*
 * Receives a value as a plain Object, treats it as a Song, reads the owner's marker and formats
 * the song's artist, album and title into one string.
 */
package com.pelvazo.lyricplayer.android.activity;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.common.BaseMarker;
import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

final class LogSongCallback implements ValueSetter{

	final DeferredRefresher owner;
	
	LogSongCallback(DeferredRefresher owner) {
		this.owner = owner;
	}
	
	public final void set(Object o) {
		// A value that is not a Song throws ClassCastException here.
		final Song song = (Song)o;
		final BaseMarker marker = owner.helper;
		String.format("artist:%s,album:%s,song:%s", song.artist, song.album, song.title);
	}
}
