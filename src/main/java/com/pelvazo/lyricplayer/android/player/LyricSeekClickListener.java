package com.pelvazo.lyricplayer.android.player;

import android.view.View;

final class LyricSeekClickListener implements View.OnClickListener {
	final AbsLyricFullScreenActivity activity;
	LyricSeekClickListener(AbsLyricFullScreenActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Seeks only when the player is connected and a sync runs. The sync goes back a line and the
	 * player jumps to the time it returns.
	 */
	@Override
	public final void onClick(View v) {
		if (activity.syncHelper.isConnected() && activity.lyricView.getSyncController().isRunning()) {
			int time = activity.lyricView.getSyncController().previousLine();
			activity.syncHelper.seekTo(time);
		}
	}
}
