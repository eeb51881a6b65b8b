package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.lyricplayer.android.activity.TimeListener;

/**
 * Turns time changes from the timing source into seeks, in milliseconds.
 */
final class PlayerSeekListener implements TimeListener {
    final MusicPlayerControlsFragment fragment;

    PlayerSeekListener(MusicPlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeChanged(long playtimeMillis) {
        fragment.setProgress(playtimeMillis);
    }
}
