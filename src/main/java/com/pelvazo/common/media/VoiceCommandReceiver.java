package com.pelvazo.common.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A voice command is starting: the music must not talk over it.
 */
final class VoiceCommandReceiver extends BroadcastReceiver {
	final MPDController controller;

	VoiceCommandReceiver(MPDController controller) {
		this.controller = controller;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		controller.pausePlayback();
	}
}
