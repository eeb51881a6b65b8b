/*
 * Receives the playlist picked or named in AddToPlaylistDialog and puts one song into it, creating
 * the playlist first when the id is -1. It then shows a short toast, using the held activity as
 * the context for the media store and for resources.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.content.res.Resources;
import android.widget.Toast;

import com.pelvazo.common.discover.ListenerSong;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.resources.StringCountIds;

final class AddToPlaylistCallback implements PlaylistChosenListener {
    final SongActionsHelper helper;
    final MainTabbedActivity activity;
    final ListenerSong song;

    AddToPlaylistCallback(SongActionsHelper songactionsdialoghelper, MainTabbedActivity mainactivity, ListenerSong listenersong) {
        helper = songactionsdialoghelper;
        activity = mainactivity;
        song = listenersong;
    }

    @Override
    public final void onPlaylistChosen(int playlistId, String name) {
        // -1 is the marker AddToPlaylistDialog uses for a playlist that does not exist yet; in
        // that case the id returned by createPlaylist for the given name is used.
        int theId = -1 == playlistId ? MediaStoreUtils.createPlaylist(activity, name) : playlistId;
        MediaStoreUtils.addToPlaylist(activity, new int[]{song.getSongId()}, theId);
        Resources resources = activity.getResources();
        // Only one track is added here, so the quantity and the format argument are both 1.
        String message = resources.getQuantityString(StringCountIds.N_tracks_added_playlist, 1, Integer.valueOf(1));
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
