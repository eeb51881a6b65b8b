/*
 * Forwards player status callbacks to the PelvaZoMPD service, mostly by posting messages to its
 * handler.
 */
package com.pelvazo.lyricplayer.android.service;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.media.MPDStatusListener;

final class PlayerListener implements MPDStatusListener {

    final PelvaZoMPD mpd;
    
    PlayerListener(PelvaZoMPD d) {
        this.mpd = d;    
    }

    @Override
    public final void onStatusChanged(MPDStatus status) {
        mpd.notifyStatusChanged();
        mpd.notifyStatusListeners(status);
        
        mpd.handler.removeMessages(4);
        // Removing and then re-posting message 4 debounces bursts of changes. Only the last change
        // within 100 ms triggers the notification and remote-control refresh.
        mpd.handler.sendEmptyMessageDelayed(4, 100L);
    }
    
    @Override
    public final void onStreamStatus(MPDStatus st) {
        mpd.scrobbleIfNeeded(st);   
        // The played-time counter restarts only after scrobbleIfNeeded has run for this stream
        // status.
        mpd.controller.resetPlayedTime();
    }
    
    @Override
    public final void onSeek() {
        mpd.scheduleStatusUpdate();
    }

    @Override
    public final void onPlaylistChanged() {
        mpd.handler.sendEmptyMessage(7);
        // the clients read shuffle and repeat again
        mpd.notifyListenersRefresh();
    }
}
