package com.pelvazo.lyricplayer.android.service;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.media.MPDStatusListener;

final class PlayerListener implements MPDStatusListener {

    final PelvaZoMPD mpd;
    
    PlayerListener(PelvaZoMPD d) {
        this.mpd = d;    
    }

    @Override
    public final void onStatusUpdate(MPDStatus status) {
        mpd.notifyStatusChanged();
        mpd.updateStatus(status);
        
        // Removing before resending coalesces bursts of updates into a single message 4, run 100
        // ms after the last one.
        mpd.handler.removeMessages(4);
        mpd.handler.sendEmptyMessageDelayed(4, 100L);
    }
    
    @Override
    public final void onSongChanged(MPDStatus st) {
        mpd.handleSongChanged(st);   
        mpd.controller.onSongChanged();
    }
    
    @Override
    public final void onPrepare() {
        mpd.handlePrepare();
    }
    
    @Override
    public final void onStop() {
        mpd.scheduleStatusUpdate();
    }

    @Override
    public final void onRefresh() {
        // A refresh only updates the remote control and skips the playback-data work of message 4.
        mpd.handler.sendEmptyMessage(7);
    }
}
