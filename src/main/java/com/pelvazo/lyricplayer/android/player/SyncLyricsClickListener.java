/*
 * Opens a sync screen for the song of the lyric now shown. It builds a new sync fragment, passes
 * the song as its arguments and attaches the fragment to the activity's pager.
 */
package com.pelvazo.lyricplayer.android.player;

import android.view.View;

import com.pelvazo.common.model.Song;

final class SyncLyricsClickListener implements View.OnClickListener {

	final AbsPlayerActivity activity;
	SyncLyricsClickListener(AbsPlayerActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		 // opens the sync screen for the current song
		Song song = activity.lyricView.getLyrics().getSong();
		SyncLyricsFragment fragment = new SyncLyricsFragment();
		fragment.setSongArguments(song);
		activity.getPager().attachFragment(fragment);
	}
}
