package com.pelvazo.lyricplayer.android.player;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	final AbsLyricFullScreenActivity activity;
	ActionClickListener(AbsLyricFullScreenActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * The clicked view is ignored; the play button starts, pauses or resumes the sync, or else
	 * plays or pauses the player.
	 */
	@Override
	public final void onClick(View v) {
		activity.onPlayClicked();
	}
}
