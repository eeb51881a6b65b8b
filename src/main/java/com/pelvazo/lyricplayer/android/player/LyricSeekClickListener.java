package com.pelvazo.lyricplayer.android.player;

import android.view.View;

final class LyricSeekClickListener implements View.OnClickListener {
	final AbsLyricFullScreenActivity activity;
	LyricSeekClickListener(AbsLyricFullScreenActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Seeks only when the player is connected and the timeline is ready. The player jumps to the
	 * timeline's current time.
	 */
	@Override
	public final void onClick(View v) {
		if (activity.syncHelper.isConnected() && activity.lyricView.getTimeline().isReady()) {
			int time = activity.lyricView.getTimeline().getCurrentTime();
			activity.syncHelper.seekTo(time);
		}
	}
}
