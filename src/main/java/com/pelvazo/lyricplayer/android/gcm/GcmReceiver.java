/*
 * Routes push-service broadcasts into GcmRegistrationService. A REGISTRATION intent becomes either
 * an unregistered or a registration-completed command, and a RECEIVE message either invalidates
 * the registration or starts a notification query.
 */
package com.pelvazo.lyricplayer.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.lyricplayer.android.service.NotificationService;

public class GcmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		new StringBuilder("GcmReceiver::onReceive: intent=").append(intent).append(" extras=").append(AndroidUtils.describeExtras(intent));

		String action = intent.getAction();

		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {

			if (intent.getStringExtra("unregistered") != null) {
				GcmRegistrationService.unregistered(context);
			} else {
				GcmRegistrationService.registrationCompleted(context, intent.getStringExtra("registration_id"), intent.getStringExtra("error"));
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {

			// The reset flag is accepted as a boolean extra or as a string extra; a missing string
			// parses to false, so only an explicit "true" counts.
			if (intent.getBooleanExtra("reset", false) || Boolean.parseBoolean(intent.getStringExtra("reset"))) {
				GcmRegistrationService.invalidateRegistration(context);

			} else {

				NotificationService.startQuery(context, true, true);
			}
		}
	}

}
