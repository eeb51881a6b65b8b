/*
 * Receives the chosen playlist; id -1 means create one with this name.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

public interface PlaylistChosenListener {
    void onPlaylistChosen(int playlistId, String name);
}
