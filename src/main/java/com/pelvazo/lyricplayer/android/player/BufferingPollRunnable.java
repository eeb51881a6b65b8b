package com.pelvazo.lyricplayer.android.player;

import android.os.RemoteException;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.lyricplayer.android.service.IPlayerService;

/**
 * A Runnable used to poll music player status when it's in the BUFFERING state.
 */
final class BufferingPollRunnable implements Runnable {
    final MusicPlayerControlsFragment fragment;

    BufferingPollRunnable(MusicPlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isAdded() || fragment.isRemoving()) {
            // Ignore the request if no longer attached to the activity.
            return;
        }
        IPlayerService musicService = fragment.getMusicService();
        if (musicService != null) {
            try {
                MPDStatus status = musicService.getStatus();
                // The task reposts itself only while the status is still BUFFERING, so the loop
                // ends on its own once another status comes in.
                if (MPDStatus.STATUS.BUFFERING.equals(status.status)) {
                    int offset = musicService.getPlayTime();
                    // A play time of -1 is shown as zero progress.
                    fragment.setProgress(offset == -1 ? 0L : offset);
                    // Polls every 350 ms on the fragment's handler.
                    fragment.handler.postDelayed(this, 350);
                }
            } catch (RemoteException ignored) {
            }
        }
    }
}
