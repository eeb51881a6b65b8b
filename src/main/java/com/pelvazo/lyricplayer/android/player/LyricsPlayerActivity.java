/*
 * Shows lyrics for one fixed song passed in the fragment arguments under "song", with sync turned
 * off. getCurrentSong returns that song regardless of status. Because isSyncEnabled is false, no
 * listeners are registered in onResume, and seeking does nothing.
 */
package com.pelvazo.lyricplayer.android.player;

import android.os.Bundle;
import android.view.View;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.fragments.KeepBacklight;
import com.pelvazo.lyricplayer.android.actionbar.SongProvider;
import com.pelvazo.lyricplayer.android.views.AnimatedLyricView;

public class LyricsPlayerActivity extends AbsPlayerActivity implements SongProvider {

	private Song song;

	private boolean songEditLocked = false;

	public static void putSongArgs(Bundle bundle, Song song) {
		bundle.putParcelable("song", song);
	}

	@Override
	protected final void onLoadArguments(Bundle args) {
		super.onLoadArguments(args);
		Bundle bundle = getArguments();
		// Reads the key written by putSongArgs. This runs before the base onActivityCreated, so
		// song is set early.
		song = (Song) bundle.getParcelable("song");
	}

	@Override
	protected final void onLayoutReady(Bundle state, boolean forced) {
		super.onLayoutReady(state, forced);
		View view = getView();
		AnimatedLyricView lyricView = (AnimatedLyricView) view.findViewById(R.id.lyrics);
		if (null != lyricView) {
			// The lyric view is made non-syncable after the base layout setup has attached it.
			lyricView.setSyncable(false);
		}
	}

	@Override
	public final void onSongChanged(Song song, boolean clearPager) {
		// While locked, song changes are ignored and the views keep the argument song.
		if (!songEditLocked) {
			super.onSongChanged(song, clearPager);
		}
	}

	@Override
	protected final void seekLyrics(long millis) {
		// the requested position is ignored here
		super.seekLyrics(-1);
	}

	@Override
	protected final boolean isSyncEnabled() {

		return false;
	}

	@Override
	public final Song getCurrentSong() {
		// Overrides both the status song and the override song, so the base title, art and lyrics
		// code always uses the argument song.
		return song;
	}

	@Override
	public final Song getSong() {
		return song;
	}

	@Override
	public final String getSongTitle() {
		return null;
	}

	@Override
	public final KeepBacklight.Mode getKeepBacklightMode() {
		return KeepBacklight.Mode.NONE;
	}

}
