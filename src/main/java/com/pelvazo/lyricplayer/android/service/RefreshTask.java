/*
 * Listener registry whose notifyChanged only asks the service to schedule a status update.
 */
package com.pelvazo.lyricplayer.android.service;

final class RefreshTask extends ListenerRegistry<IStatusListener> {

    final PelvaZoMPD mpd; 
    
    RefreshTask(PelvaZoMPD d) {
        this.mpd = d;    
    }
    
    @Override
    public final void notifyChanged() {
        this.mpd.scheduleStatusUpdate();
    }
}
