/*
 * Keeps the notification polling alarm in line with app state. scheduleAlarm cancels the
 * POLL_REQUEST broadcast alarm. It sets the alarm again only when the app is enabled, GCM is not
 * registered and a user is logged in, at the stored poll frequency. It then enables or disables
 * BootAndMediaMountReceiver to match whether the app is enabled, and that receiver calls
 * scheduleAlarm again.
 */
package com.pelvazo.lyricplayer.android.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.gcm.GcmRegistrationService;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

public final class NotificationsAlarmManager
{
    public static void scheduleAlarm(Context context)
    {
        // The existing alarm is always cancelled first, so repeated calls never stack alarms.
        PendingIntent pendingintent = PendingIntent.getBroadcast(context, 0, new Intent("com.pelvazo.lyricplayer.android.POLL_REQUEST"), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingintent);
        boolean appEnabled = LyricPlayerLib.isAppEnabled(context);
        boolean gcmRegistered = GcmRegistrationService.isRegistered(context);
        if (appEnabled && !gcmRegistered)
        {
            boolean loggedIn = (new LocalUserAccount(context)).isLoggedIn();
            // -1 means no polling: when logged out it stays -1 and only the earlier cancel takes
            // effect.
            long interval = -1L;
            if (loggedIn)
                interval = (new PreferenceTools(context)).getEventsPollFreq() * 60 * 1000;
            // The first poll fires one interval from now.
            if (interval != -1L)
                ((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval, interval, pendingintent);
        }
        setReceiverEnabled(context, appEnabled);
    }

    public static void setReceiverEnabled(Context context, boolean enabled)
    {
        byte state;
        if (enabled)
            state = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        else
            state = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, BootAndMediaMountReceiver.class), state, PackageManager.DONT_KILL_APP);
    }
}
