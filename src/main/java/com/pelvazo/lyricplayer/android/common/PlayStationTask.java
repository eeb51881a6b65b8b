/*
 * Runnable that starts the captured Shoutcast station through the playback controller of the
 * owner's main activity when run.
 */
package com.pelvazo.lyricplayer.android.common;

import com.pelvazo.common.model.ShoutCastStation;

final class PlayStationTask implements Runnable {
	final IntentUriHandler owner;
	final ShoutCastStation station;

	PlayStationTask(IntentUriHandler owner, ShoutCastStation station) {
		this.owner = owner;
		this.station = station;
	}

	@Override
	public void run() {
		owner.mainActivity.getPlaybackController().playStation(station);
	}
}
