package com.pelvazo.lyricplayer.android.player;

import android.util.Log;

import com.pelvazo.lyricplayer.android.activity.ServiceListener;
import com.pelvazo.lyricplayer.android.service.IPlayerService;
import com.pelvazo.lyricplayer.resources.StringResources;

/** Runs once the player service is available */
final class ServiceReadyCallback implements ServiceListener {
	final SyncPlaybackController controller;
	ServiceReadyCallback(SyncPlaybackController controller) {
		this.controller = controller;
	}
	/**
	 * Starts playback once the service is ready. Failures are logged with their cause.
	 */
	@Override
	public final void onServiceReady(IPlayerService service) {
		try {
			// the service's pause toggles play and pause
			if (!service.isPlaying()) {
				service.pause();
			}
		} catch (Exception e) {
			Log.e("ServiceReadyCallback", controller.fragment.getString(StringResources.pelvazo), e);
		}
	}
}
