/*
 * Event callback that makes the song metadata fragment refresh its metadata each time an event
 * arrives.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.lyricplayer.android.fragments.EventCallback;

final class SongMetadataRefreshListener implements EventCallback {
    final SongMetadataFragment fragment;

    SongMetadataRefreshListener(SongMetadataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent() {
        fragment.refreshMetadata();
    }
}
