/*
 * Runs service commands that arrive as numbered messages on the PelvaZoMPD handler, calling back
 * into the service for each one. The player status is cached for one message only. It is cleared
 * before the switch and again in finally, so getStatus asks the controller at most once per
 * message and never carries a value into the next one. Codes the switch does not handle go to the
 * base Handler.
 */
package com.pelvazo.lyricplayer.android.service;

import android.os.Handler;
import android.os.Message;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.model.Song;

final class CommandHandler extends Handler {

    final PelvaZoMPD mpd;
    /**
     * Non-null only while a message is being handled, and only after getStatus has been called.
     */
    MPDStatus cachedStatus;
    
    CommandHandler(PelvaZoMPD d) {
        this.mpd = d;
    }

    @Override
    public final void handleMessage(Message msg) {
        new StringBuilder("PelvaZoMPD::onCreate::handleMessage: msg=").append(msg.what);
        try {
            this.cachedStatus = null;
            boolean handled = true;
            switch(msg.what) {
                case 1:
                {
                    mpd.refreshPlaybackControls();
                    break;
                }
                case 2:
                {
                    // While the controller is active, the idle timer restarts; otherwise the
                    // service is asked to shut down if idle.
                    if(mpd.controller.isActive()) {
                        mpd.resetIdleTimer();
                    } else {
                        mpd.shutdownIfIdle();
                    }
                    break;    
                }
                case 3:
                {
                    mpd.controller.release();
                    mpd.finishService();
                    
                    break;
                }
                case 4:
                {
                    mpd.invalidateNotifications(null);
                    
                    // The foreground update runs only while playing, and it shares its status
                    // fetch with the remote-control update below.
                    if(mpd.controller.isPlaying()) {
                        mpd.updateForeground(getStatus());
                    }
                }
                // falls through
                case 7:
                {
                    // Message 4 also reaches this case, so any queued 7 messages are dropped
                    // because this pass already updates the remote control with the current
                    // status.
                    removeMessages(7);
                    mpd.updateRemoteControl(getStatus());
                    break;
                }
                case 5:
                {
                    mpd.invalidateNotifications((Song)msg.obj);
                    break;
                }
                case 6:
                {
                    mpd.broadcastWidgetUpdate();
                    break;
                }
                default:
                {
                    handled = false;
                }
            }
            
            if(!handled) {
                super.handleMessage(msg);
            }
        } finally {
            this.cachedStatus = null;
        }
    }

    // Status is fetched at most once per handled message
    private MPDStatus getStatus() {
        if(null == this.cachedStatus) {
            this.cachedStatus = this.mpd.controller.getStatus();
        }
        return this.cachedStatus;
    }
}
