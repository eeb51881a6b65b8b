/*
 * Event callback that asks the controls fragment to refresh its state each time an event is
 * delivered.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.lyricplayer.android.fragments.EventCallback;

final class PlayerControlsRefreshListener implements EventCallback {
    final MusicPlayerControlsFragment fragment;

    PlayerControlsRefreshListener(MusicPlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent() {
        fragment.refreshState();
    }
}
