/*
 * Holds a PlayerSeekHandler for a position source. stop removes both seek messages, 0 and 1, which
 * ends any repeating seek.
 */
package com.pelvazo.lyricplayer.android.player;

import android.os.Handler;

public final class PlayerSeekTimer {
    private final Handler handler;

    public PlayerSeekTimer(PlaybackPositionSource positionSource) {
        handler = new PlayerSeekHandler(positionSource);
    }

    public void stop() {
        handler.removeMessages(0);
        handler.removeMessages(1);
    }
}
