/*
 * Receives a broadcast carrying a NewsNotifierResponse under the response extra and hands it to
 * DashboardHelper.onNewsReceived; any exception, including a failed cast, is swallowed so that it
 * does not escape onReceive.
 */
package com.pelvazo.lyricplayer.android.home;

import android.content.Intent;

import com.pelvazo.common.events.ReceiverBase;
import com.pelvazo.common.twapi.model.NewsNotifierResponse;

final class DashboardHelperNewsNotifierReceiver extends ReceiverBase {

    final DashboardHelper helper;

    DashboardHelperNewsNotifierReceiver(DashboardHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onReceive(Intent intent) {
        try {
            NewsNotifierResponse resp = (NewsNotifierResponse) intent.getParcelableExtra("response");
            DashboardHelper.onNewsReceived(this.helper, resp);
        } catch (Exception e) {
        }
    }
}
