package com.pelvazo.common.compat;

import android.content.ComponentName;
import android.media.AudioManager;

/**
 * Registers the receiver that gets the media button broadcasts (headset and media keys). The
 * AudioManager calls need API 8; below that the buttons reach every receiver anyway.
 */
public class MediaButtonCompat {

	private static final MediaButtonCompat instance = new MediaButtonCompat();

	public static MediaButtonCompat getInstance() {
		return instance;
	}

	@SuppressWarnings("deprecation")
	public void registerMediaButtonEventReceiver(AudioManager audioManager, ComponentName receiver) {
		if (android.os.Build.VERSION.SDK_INT >= 8) {
			audioManager.registerMediaButtonEventReceiver(receiver);
		}
	}

	@SuppressWarnings("deprecation")
	public void unregisterMediaButtonEventReceiver(AudioManager audioManager, ComponentName receiver) {
		if (android.os.Build.VERSION.SDK_INT >= 8) {
			audioManager.unregisterMediaButtonEventReceiver(receiver);
		}
	}
}
