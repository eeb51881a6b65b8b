/*
 * Click listener that calls MusicPlayerControlsFragment.setPlayerMode with mode 5 for the fragment
 * it holds, on every click.
 */
package com.pelvazo.lyricplayer.android.player;

import android.view.View;

final class PlayerControlsModeFiveClickListener implements View.OnClickListener {
    final MusicPlayerControlsFragment fragment;

    PlayerControlsModeFiveClickListener(MusicPlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MusicPlayerControlsFragment.setPlayerMode(fragment, 5);
    }
}
