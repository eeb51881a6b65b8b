/*
 * Shows the Song stored as the clicked view's tag through ListenersTool, using the hosting
 * MainTabbedActivity.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

final class SongHistoryProfileClickListener
		implements View.OnClickListener {
	final SongHistoryActivity activity;

	SongHistoryProfileClickListener(final SongHistoryActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(final View v) {
		Song song = (Song) v.getTag();
		// The cast requires the activity's host to be a MainTabbedActivity.
		ListenersTool.showSong(((MainTabbedActivity) activity.getActivity()), song);
	}
}
