/*
 * Confirm action for giving a new playlist an existing playlist's name. It reports that playlist's
 * id and name to the callback, so the song goes into the existing playlist, then closes the name
 * dialog that validation left open.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.app.AlertDialog;

final class OverwritePlaylistRunnable implements Runnable {
    final AddToPlaylistDialog owner;
    final Integer playlistId;
    final String name;
    final AlertDialog dialog;

    OverwritePlaylistRunnable(AddToPlaylistDialog addtoplaylistdialog, Integer integer, String s, AlertDialog alertdialog) {
        owner = addtoplaylistdialog;
        playlistId = integer;
        name = s;
        dialog = alertdialog;
    }

    @Override
    public final void run() {
        owner.callback.onPlaylistChosen(playlistId, name);
        dialog.dismiss();
    }
}
