/*
 * Runnable that starts a scrobble load for one request, status and position. run builds a
 * ScrobbleLoader with the service's application context. It adds the loader to the service's
 * listeners before executing it with no parameters.
 */
package com.pelvazo.lyricplayer.android.service;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.twapi.PelvaZoProtocol;

final class TaskLauncher implements Runnable {
    
    final PelvaZoMPD mpd;
    final PelvaZoProtocol request;
    final MPDStatus status;
    final int position;
    
    TaskLauncher(PelvaZoMPD d, PelvaZoProtocol p, MPDStatus s, int pos) {
        this.mpd = d;
        this.request = p;
        this.status = s;
        this.position = pos;
    }
    
    @Override
    public final void run() {
        ScrobbleLoader task = new ScrobbleLoader(mpd,
                mpd.getApplicationContext(), this.request, this.status, this.position);
        
        this.mpd.listeners.add(task);
        task.execute(new Void[0]);
    }
}
