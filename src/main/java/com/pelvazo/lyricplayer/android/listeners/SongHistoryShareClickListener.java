/*
 * Opens a popup menu of song actions anchored to the clicked view, for the Song stored as its tag.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;

import com.pelvazo.common.model.Song;

final class SongHistoryShareClickListener
		implements View.OnClickListener {
	final SongHistoryActivity activity;

	SongHistoryShareClickListener(final SongHistoryActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(final View v) {
		Song song = (Song) v.getTag();
		activity.showPopupMenu(new SongHistoryShareCallback(this, song), v);
	}

}
