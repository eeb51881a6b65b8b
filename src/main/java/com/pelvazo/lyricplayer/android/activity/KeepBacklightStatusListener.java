/*
 * Feeds player status into the controller: status updates and full updates both set playing and
 * schedule an update, while mode changes are ignored.
 */
package com.pelvazo.lyricplayer.android.activity;

import com.pelvazo.common.media.MPDStatus;

final class KeepBacklightStatusListener implements PlayerListener{

	final KeepBacklightController controller;
	
	KeepBacklightStatusListener(KeepBacklightController controller) {
		this.controller = controller;
	}

	@Override
	public final void onStatusChanged(MPDStatus s) {
		applyStatus(s);
	}

	@Override
	public final void onModeChanged() {
		//do nothing
	}

	@Override
	public final void onFullUpdate(MPDStatus s) {
		applyStatus(s);
	}
	
	private final void applyStatus(MPDStatus s) { 
        // Playing counts as true for BUFFERING or PLAYING and false for any other status, such as
        // paused or stopped.
        controller.playing = s.status == MPDStatus.STATUS.BUFFERING || s.status == MPDStatus.STATUS.PLAYING;
        controller.scheduleUpdate();
	}
}
