package com.pelvazo.lyricplayer.android.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.gcm.GcmRegistrationService;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

public final class NotificationsAlarmManager
{
    public static void scheduleAlarm(Context context)
    {
        // 0x8000000 is FLAG_UPDATE_CURRENT. The existing alarm is always cancelled first, so
        // repeated calls never stack alarms.
        PendingIntent pendingintent = PendingIntent.getBroadcast(context, 0, new Intent("com.pelvazo.lyricplayer.android.POLL_REQUEST"), 0x8000000);
        ((AlarmManager)context.getSystemService("alarm")).cancel(pendingintent);
        boolean flag = LyricPlayerLib.isAppEnabled(context);
        boolean flag1 = GcmRegistrationService.isRegistered(context);
        // Polling runs only when the app is enabled, GCM is not registered and the user is logged
        // in.
        if (flag && !flag1)
        {
            boolean flag2 = (new LocalUserAccount(context)).isLoggedIn();
            long l = -1L;
            if (flag2)
                l = (new PreferenceTools(context)).getEventsPollFreq() * 60 * 1000;
            // Type 3 is ELAPSED_REALTIME; the first poll fires one interval from now.
            if (l != -1L)
                ((AlarmManager)context.getSystemService("alarm")).setRepeating(3, SystemClock.elapsedRealtime() + l, l, pendingintent);
        }
        setReceiverEnabled(context, flag);
    }

    public static void setReceiverEnabled(Context context, boolean flag)
    {
        byte byte0;
        if (flag)
            byte0 = 1;
        else
            byte0 = 2;
        // 1 enables and 2 disables the component; the final 1 is DONT_KILL_APP.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, BootAndMediaMountReceiver.class), byte0, 1);
    }
}
