/*
 * Fired by the retry alarm that GcmRegistrationService sets; it only forwards a RETRY_REGISTRATION
 * command back to that service.
 */
package com.pelvazo.lyricplayer.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmRetryReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		GcmRegistrationService.retryRegistration(context);

	}

}
