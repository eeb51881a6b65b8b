/*
 * Runs when the error dialog's action fires: it clears the player queue, then ends playback in the
 * Shoutcast activity if that activity is still attached.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.lyricplayer.android.service.IPlayerService;

final class ErrorDismissRunnable implements Runnable {
    final CommunicationsErrorRunnable outer;
    final IPlayerService status;

    ErrorDismissRunnable(CommunicationsErrorRunnable outer, IPlayerService status) {
        this.outer = outer;
        this.status = status;
    }

    @Override
    public void run() {
        if (status != null) {
            try {
                status.clearQueue();
            } catch (Exception e) {
            }
        }

        // The queue is cleared even after the activity has gone; only the playback-end step needs
        // it attached.
        if (outer.activity.isRemoving() || !outer.activity.isAdded()) {
            return;
        }

        outer.activity.handlePlaybackEnd();
    }
}
