package com.pelvazo.lyricplayer.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.analytics.tracking.android.CampaignTrackingReceiver;
import com.pelvazo.lyricplayer.android.common.NotificationsAlarmManager;
import com.pelvazo.lyricplayer.android.service.InstallReferrerService;

/**
 * Receives broadcasts with obtained install referrer information.
 * The service in turn gets started and performs actual processing.
 *
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

    /**
     * Process referrer values
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // Forward to the google receiver
        new CampaignTrackingReceiver().onReceive(context, intent);

        // Forward referrer value to our service
        try {
          String referrer = intent.getStringExtra("referrer");
          Intent svcintent = new Intent(context, InstallReferrerService.class);
          svcintent.putExtra("referrer", referrer);
          context.startService(svcintent);
        } catch (Exception ignore) {
        }

        // schedule the notifications alarm
        NotificationsAlarmManager.scheduleAlarm(context);
    }
}
