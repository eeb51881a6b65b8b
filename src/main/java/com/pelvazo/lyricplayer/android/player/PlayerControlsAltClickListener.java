/*
 * Click listener that passes each click to the static handleAltClick of
 * MusicPlayerControlsFragment, using the fragment it was created with.
 */
package com.pelvazo.lyricplayer.android.player;

import android.view.View;

final class PlayerControlsAltClickListener implements View.OnClickListener {
    final MusicPlayerControlsFragment fragment;

    PlayerControlsAltClickListener(MusicPlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MusicPlayerControlsFragment.handleAltClick(fragment);
    }
}
