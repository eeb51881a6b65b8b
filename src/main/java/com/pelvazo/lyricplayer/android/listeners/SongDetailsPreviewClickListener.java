/*
 * Opens a store preview of the song shown by the details fragment when the view is clicked.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;

import com.pelvazo.common.model.ContextSong;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

final class SongDetailsPreviewClickListener
		implements View.OnClickListener {
	
	final SongDetailsFragment songDetailsFragment;

	SongDetailsPreviewClickListener(final SongDetailsFragment parent) {
		this.songDetailsFragment = parent;
	}

	@Override
	public final void onClick(final View v) {
		ContextSong contextSong = songDetailsFragment.item.toContextSong();
		// A new launcher is built on each click, and the cast requires the fragment to be hosted
		// by MainTabbedActivity.
		new SongPreviewLauncher((MainTabbedActivity) songDetailsFragment.getActivity())
				.previewSong(contextSong);
	}

}
