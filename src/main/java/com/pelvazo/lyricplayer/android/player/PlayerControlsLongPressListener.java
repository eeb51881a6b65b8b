/*
 * Long-press listener that calls MusicPlayerControlsFragment.handleLongPress and returns true,
 * which marks the long click as consumed.
 */
package com.pelvazo.lyricplayer.android.player;

import android.view.View;

final class PlayerControlsLongPressListener implements View.OnLongClickListener {
    final MusicPlayerControlsFragment fragment;

    PlayerControlsLongPressListener(MusicPlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        MusicPlayerControlsFragment.handleLongPress(fragment);
        return true;
    }
}
