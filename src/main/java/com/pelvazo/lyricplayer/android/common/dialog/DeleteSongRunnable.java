/*
 * Deletes one song from device storage and reports it with a toast. SongActionsHelper passes it as
 * the confirm action of the delete dialog, so it runs only after the user agrees.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.content.res.Resources;
import android.widget.Toast;

import com.pelvazo.common.discover.ListenerSong;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.resources.StringCountIds;

final class DeleteSongRunnable implements Runnable {
    final SongActionsHelper helper;
    final MainTabbedActivity activity;
    final ListenerSong song;

    DeleteSongRunnable(SongActionsHelper songactionsdialoghelper, MainTabbedActivity mainactivity, ListenerSong listenersong) {
        helper = songactionsdialoghelper;
        activity = mainactivity;
        song = listenersong;
    }

    @Override
    public final void run() {
        MediaStoreUtils.deleteSongs(activity, new int[]{song.getSongId()});
        Resources resources = activity.getResources();
        // The quantity string is chosen and formatted for exactly one track.
        String message = resources.getQuantityString(StringCountIds.N_tracks_deleted_from_storage, 1, Integer.valueOf(1));
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
