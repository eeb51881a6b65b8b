package com.pelvazo.lyricplayer.android.player;

import android.os.Handler;
import android.os.Message;

/**
 * Reports the elapsed time every 500 ms while a song is set.
 */
final class SongIdPollHandler extends Handler {
    final SongIdPlayerActivity activity;

    SongIdPollHandler(SongIdPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.onTimeChanged(activity.getElapsedTime());
        // Each tick always reports once, and clearing song stops the next tick from being
        // scheduled.
        if (activity.song != null) {
            sendEmptyMessageDelayed(0, 500);
        }
    }
}
