/*
 * Deferred song change: turns the captured status into a song and hands it to the activity, but
 * only while the fragment is added and not being removed.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.common.media.MPDStatus;

final class StatusUpdateRunnable implements Runnable {

	final AbsPlayerActivity activity;
	final MPDStatus status;
	
	StatusUpdateRunnable(AbsPlayerActivity activity, MPDStatus status) {
		super();
		this.activity = activity;
		this.status = status;
	}

	@Override
	public final void run() {
		if (activity.isAdded() && !activity.isRemoving()) {
			activity.onSongChanged(status.toSong(), true);
		}
	}

}
