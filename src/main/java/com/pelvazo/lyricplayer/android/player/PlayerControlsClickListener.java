/*
 * Click listener that passes each click to MusicPlayerControlsFragment.handleClick for the
 * fragment it holds.
 */
package com.pelvazo.lyricplayer.android.player;

import android.view.View;

final class PlayerControlsClickListener implements View.OnClickListener {
    final MusicPlayerControlsFragment fragment;

    PlayerControlsClickListener(MusicPlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MusicPlayerControlsFragment.handleClick(fragment);
    }
}
