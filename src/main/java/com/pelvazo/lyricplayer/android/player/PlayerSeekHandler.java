/*
 * Repeating seek handler. Message 0 moves the position source ten seconds forward and message 1
 * moves it ten seconds back. Each handled message sends itself again after 200 ms, until it is
 * removed.
 */
package com.pelvazo.lyricplayer.android.player;

import android.os.Handler;
import android.os.Message;

import com.pelvazo.common.Assertions;

final class PlayerSeekHandler extends Handler {

    private final PlaybackPositionSource seekSource;

    public PlayerSeekHandler(PlaybackPositionSource seekSource) {
        this.seekSource = seekSource;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A source that is not ready or has no positive duration ends the repeat, because
        // returning here skips the re-send.
        if (!seekSource.isReady() || seekSource.getDuration() <= 0) {
            return;
        }
        switch (msg.what) {
            case 0:
                // Fast forward by ten seconds.
                int newFF = seekSource.getPosition() + 10000;
                // For example, at 175000 of 180000 the target 185000 is not below the duration, so
                // onEnd is called instead of seeking.
                if (newFF < seekSource.getDuration()) {
                    seekSource.seekTo(newFF);
                } else {
                    // Jump to the end.
                    seekSource.onEnd();
                }
                break;
            case 1:
                // Rewind by ten seconds.
                int newRW = seekSource.getPosition() - 10000;
                // For example, at 4000 the target -6000 is clamped to 0.
                if (newRW < 0) newRW = 0;
                seekSource.seekTo(newRW);
                break;
            default:
                Assertions.fail();
        }
        sendEmptyMessageDelayed(msg.what, 200);
    }
}
