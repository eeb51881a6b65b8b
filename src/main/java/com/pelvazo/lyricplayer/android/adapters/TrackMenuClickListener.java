package com.pelvazo.lyricplayer.android.adapters;

import android.view.View;

/**
 * Intercept the context menu click and forward it to the menu listener.
 */
final class TrackMenuClickListener implements View.OnClickListener {
	final TrackCursorAdapter adapter;

	final int position;

	final int songId;

	TrackMenuClickListener(TrackCursorAdapter trackCursorAdapter, int songId, int position) {		
		adapter = trackCursorAdapter;
		this.songId = songId;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		if (adapter.menuListener != null) {
			// songId is -1 when the row's _id could not be read.
			adapter.menuListener.onItemDrop(view, songId, position);
		}
	}
}
