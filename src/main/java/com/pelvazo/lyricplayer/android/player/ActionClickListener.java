package com.pelvazo.lyricplayer.android.player;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	final AbsLyricFullScreenActivity activity;
	ActionClickListener(AbsLyricFullScreenActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * The clicked view is ignored. Every click only refreshes the sync controls.
	 */
	@Override
	public final void onClick(View v) {
		AbsLyricFullScreenActivity.refreshSyncControls(activity);
	}
}
