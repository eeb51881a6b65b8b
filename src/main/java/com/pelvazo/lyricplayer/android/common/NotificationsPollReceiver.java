package com.pelvazo.lyricplayer.android.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvazo.lyricplayer.android.service.NotificationService;

/**
 * Receives the polling alarm NotificationsAlarmManager sets while push is not registered: each poll
 * asks the server for news and shows the new ones as notifications.
 */
public class NotificationsPollReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.pelvazo.lyricplayer.android.POLL_REQUEST".equals(intent.getAction())) {
			NotificationService.startQuery(context, true, false);
		}
	}
}
