/*
 * OK button of the playlist name dialog: it reads the typed name and lets validatePlaylistName
 * decide the outcome.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

final class PlaylistCreateClickListener implements View.OnClickListener {
    final AddToPlaylistDialog owner;
    final AlertDialog dialog;
    final EditText nameField;
    final int playlistId;

    PlaylistCreateClickListener(AddToPlaylistDialog addtoplaylistdialog, AlertDialog alertdialog, EditText edittext, int i) {
        owner = addtoplaylistdialog;
        dialog = alertdialog;
        nameField = edittext;
        playlistId = i;
    }

    @Override
    public final void onClick(View view) {
        String playlistName = nameField.getText().toString();

        // The dialog closes only on true. On false it stays open so the name can be corrected, or
        // the overwrite action closes it.
        if (owner.validatePlaylistName(dialog, playlistName, playlistId))
            dialog.dismiss();
    }
}
