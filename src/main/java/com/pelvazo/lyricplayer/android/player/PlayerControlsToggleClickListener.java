/*
 * Click listener that passes each click to the static MusicPlayerControlsFragment.handleToggle for
 * the fragment it holds.
 */
package com.pelvazo.lyricplayer.android.player;

import android.view.View;

final class PlayerControlsToggleClickListener implements View.OnClickListener {
    final MusicPlayerControlsFragment fragment;

    PlayerControlsToggleClickListener(MusicPlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MusicPlayerControlsFragment.handleToggle(fragment);
    }
}
