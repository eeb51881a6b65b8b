package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;

import com.pelvazo.common.model.Song;

final class SongHistoryProfileClickListener
		implements View.OnClickListener {
	final SongHistoryActivity activity;

	SongHistoryProfileClickListener(final SongHistoryActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(final View v) {
		// The clicked view's tag must be a Song; any other tag makes the cast throw.
		Song song = (Song) v.getTag();
		ListenersTool.showSong(SongHistoryActivity.access$1900(activity), song);
	}
}
