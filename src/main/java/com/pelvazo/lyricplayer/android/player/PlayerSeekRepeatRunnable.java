/*
 * Runnable that repeats a ten-second seek every 300 ms on the controls fragment's handler. Mode 0
 * seeks forward, mode 1 seeks back, and any other mode only reposts.
 */
package com.pelvazo.lyricplayer.android.player;

import android.util.Log;

import com.pelvazo.lyricplayer.resources.StringResources;

final class PlayerSeekRepeatRunnable implements Runnable {
    final MusicPlayerControlsFragment fragment;

    private final int mode;

    public PlayerSeekRepeatRunnable(MusicPlayerControlsFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Without a seekable progress slider the runnable returns without reposting, and that ends
        // the repeat.
        if (fragment.progressSlider == null || !fragment.progressSlider.isSeekable()) {
            return;
        }
        try {
            if (mode == 0) {
                // Fast forward by ten seconds.
                int newPosition = fragment.getPlaybackPosition() + 10000;
                int duration = fragment.getPlaybackDuration();
                // Past the end it skips forward quietly instead. For example, at 175000 of 180000
                // the target 185000 exceeds the duration. With a duration of zero or less it does
                // neither.
                if (newPosition <= duration) {
                    int currentPosition = newPosition;
                    fragment.seekTo(currentPosition);
                } else if (duration > 0) {
                    fragment.skipForwardQuiet();
                }
            } else if (mode == 1) {
                // Rewind by ten seconds.
                int newPosition = fragment.getPlaybackPosition() - 10000;
                // The target is clamped at zero, so from 4000 the target -6000 becomes 0.
                int currentPosition = (newPosition < 0) ? 0 : newPosition;
                fragment.seekTo(currentPosition);
            }
        } catch (Exception e) {
            Log.w("PlayerSeekRepeatRunnable", fragment.getString(StringResources.pelvazo), e);
            return;
        }
        // Reposts after every mode; a failure ends the loop, otherwise the callback must be
        // removed to stop it.
        fragment.handler.postDelayed(this, 300);
    }
}
