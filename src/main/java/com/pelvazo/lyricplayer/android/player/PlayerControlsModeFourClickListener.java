/*
 * Click listener that calls MusicPlayerControlsFragment.setPlayerMode with mode 4 for the fragment
 * it holds, on every click.
 */
package com.pelvazo.lyricplayer.android.player;

import android.view.View;

final class PlayerControlsModeFourClickListener implements View.OnClickListener {
    final MusicPlayerControlsFragment fragment;

    PlayerControlsModeFourClickListener(MusicPlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MusicPlayerControlsFragment.setPlayerMode(fragment, 4);
    }
}
