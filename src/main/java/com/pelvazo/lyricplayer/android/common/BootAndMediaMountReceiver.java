/*
 * Broadcast receiver that, for any intent it receives, reschedules the notification polling alarm
 * and then checks GCM registration.
 */
package com.pelvazo.lyricplayer.android.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvazo.lyricplayer.android.gcm.GcmRegistrationService;

public class BootAndMediaMountReceiver extends BroadcastReceiver
{

    public BootAndMediaMountReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        NotificationsAlarmManager.scheduleAlarm(context);
        GcmRegistrationService.checkRegistration(context);
    }
}
