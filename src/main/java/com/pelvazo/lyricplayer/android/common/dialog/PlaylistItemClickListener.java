/*
 * Handles a tap in the playlist list, using the row index into the parallel id and name arrays
 * built by showAddToPlaylist.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.content.DialogInterface;

final class PlaylistItemClickListener implements DialogInterface.OnClickListener {
    final AddToPlaylistDialog dialog;
    final int[] playlistIds;
    final String[] playlistNames;

    PlaylistItemClickListener(AddToPlaylistDialog addtoplaylistdialog, int[] ids, String[] names) {
        dialog = addtoplaylistdialog;
        playlistIds = ids;
        playlistNames = names;
    }

    @Override
    public final void onClick(DialogInterface dialogface, int i) {
        // Row 0 carries id -1, the new-playlist entry, which opens the naming dialog instead of
        // reporting a choice.
        if (playlistIds[i] < 0)
            dialog.showPlaylistDialog(-1);
        else {
            dialog.callback.onPlaylistChosen(playlistIds[i], playlistNames[i]);
        }
    }
}
