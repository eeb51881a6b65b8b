/*
 * On any broadcast it receives, saves the controller's current state under the "PelvaZoMPD" key,
 * marked as stopped.
 */
package com.pelvazo.lyricplayer.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvazo.common.media.MPDController.SaveState;
import com.pelvazo.common.media.MPDStatus;

final class StopReceiver extends BroadcastReceiver {

    final PelvaZoMPD mpd;
    
    StopReceiver(PelvaZoMPD d) {
        this.mpd = d;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        SaveState ss = mpd.controller.saveState();
        // Only the snapshot's status is set to STOPPED, before it is handed to saveState.
        ss.status.status = MPDStatus.STATUS.STOPPED;
        mpd.saveState("PelvaZoMPD", ss);
    }
}
