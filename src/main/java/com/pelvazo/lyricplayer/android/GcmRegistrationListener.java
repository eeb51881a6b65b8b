/*
 * Registered on the API client by LyricPlayerLib.onCreate. Both the success and the failure
 * callbacks call GcmRegistrationService.uuidChanged with the application context, so either
 * outcome leads to the same registration call.
 */
package com.pelvazo.lyricplayer.android;

import com.pelvazo.common.twapi.StateListener;
import com.pelvazo.lyricplayer.android.gcm.GcmRegistrationService;

final class GcmRegistrationListener implements StateListener {

	final LyricPlayerLib app;

	GcmRegistrationListener(LyricPlayerLib app) {
		this.app = app;
	}

	@Override
	public void onSuccess() {
		GcmRegistrationService.uuidChanged(app.getApplicationContext());
	}

	@Override
	public void onFailure() {
		GcmRegistrationService.uuidChanged(app.getApplicationContext());
	}
}
