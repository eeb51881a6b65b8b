/*
 * Maps the "command" extra of a received broadcast to one call on the controller it was made with:
 * pause, toggle, stop, next or previous.
 */
package com.pelvazo.common.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Carries out the commands other apps send to the music service.
 */
final class MusicServiceCommandReceiver extends BroadcastReceiver {
	final MPDController controller;

	MusicServiceCommandReceiver(MPDController controller) {
		this.controller = controller;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Without the extra this is null, which fails every equals check, so no branch runs and
		// the broadcast is ignored.
		String command = intent.getStringExtra("command");
		if ("pause".equals(command)) {
			controller.pausePlayback();
		} else if ("togglepause".equals(command)) {
			controller.togglePlayPause();
		} else if ("stop".equals(command)) {
			controller.stopPlayback();
		} else if ("next".equals(command)) {
			controller.playNext(true);
		} else if ("previous".equals(command)) {
			controller.previousTrack();
		}
	}
}
