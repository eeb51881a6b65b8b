/*
 * Opens the details fragment for the clicked song, identified by the tagline of the Song stored as
 * the view's tag.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;

import com.pelvazo.common.model.Song;

final class SongHistoryOpenDetailsClickListener
		implements View.OnClickListener {
	final SongHistoryActivity activity;

	SongHistoryOpenDetailsClickListener(final SongHistoryActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(final View v) {
		Song song = (Song) v.getTag();
		final String mTag = song.tagline;
		SongDetailsFragment.showFor(activity.getPager(), mTag, false, null);
	}

}
