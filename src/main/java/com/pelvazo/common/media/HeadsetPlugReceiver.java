package com.pelvazo.common.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Unplugging the headset interrupts playback (pauses it if the settings say so). The sticky state
 * delivered on registration is not an unplug.
 */
final class HeadsetPlugReceiver extends BroadcastReceiver {
	final MPDController controller;

	HeadsetPlugReceiver(MPDController controller) {
		this.controller = controller;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!isInitialStickyBroadcast() && intent.getIntExtra("state", 1) == 0) {
			controller.handleInterruption();
		}
	}
}
