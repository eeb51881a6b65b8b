/*
 * Drains the PelvaZoAnalytics queue one event per message. Each flush message takes the oldest
 * pending event, sends it, and asks for the next message, stopping when the queue is empty or
 * queueing is back on.
 */
package com.pelvazo.lyricplayer.android.common.analytics;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelvazo.common.Pair;

final class PelvaZoAnalyticsHandler extends Handler{

    final PelvaZoAnalytics analytics;

    PelvaZoAnalyticsHandler(PelvaZoAnalytics analytics){
        this.analytics = analytics;
    }

    @Override
    public final void dispatchMessage(Message message) {
        switch (message.what) {
        case PelvaZoAnalytics.MESSAGE_FLUSH_NEXT:
            if (!analytics.queueing && !analytics.pendingEvents.isEmpty()) {
                // remove(0) keeps first-in, first-out order.
                Pair<String, Bundle> next = analytics.pendingEvents.remove(0);
                analytics.sendOrQueue(next.getKey(), next.getValue());
                analytics.scheduleFlush();
            }
            return;

        default:
            super.dispatchMessage(message);
        }
    }
}
