/*
 * Long-press listener that calls MusicPlayerControlsFragment.handleAltLongPress and returns true,
 * so the long press is consumed and no plain click follows it.
 */
package com.pelvazo.lyricplayer.android.player;

import android.view.View;

final class PlayerControlsAltLongPressListener implements View.OnLongClickListener {
    final MusicPlayerControlsFragment fragment;

    PlayerControlsAltLongPressListener(MusicPlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        MusicPlayerControlsFragment.handleAltLongPress(fragment);
        return true;
    }
}
