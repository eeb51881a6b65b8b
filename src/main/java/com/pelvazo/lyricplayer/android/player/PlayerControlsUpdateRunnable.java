/*
 * Runnable that calls MusicPlayerControlsFragment.refreshControls for its fragment each time it
 * runs.
 */
package com.pelvazo.lyricplayer.android.player;

final class PlayerControlsUpdateRunnable implements Runnable {
    final MusicPlayerControlsFragment fragment;

    PlayerControlsUpdateRunnable(MusicPlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MusicPlayerControlsFragment.refreshControls(fragment);
    }
}
