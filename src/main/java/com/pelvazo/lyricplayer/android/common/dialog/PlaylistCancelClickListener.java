/*
 * Cancel button of the playlist name dialog: it dismisses the dialog without validating or calling
 * the callback.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.app.AlertDialog;
import android.view.View;

final class PlaylistCancelClickListener implements View.OnClickListener {
    final AddToPlaylistDialog owner;
    final AlertDialog dialog;

    PlaylistCancelClickListener(AddToPlaylistDialog addtoplaylistdialog, AlertDialog alertdialog) {
        owner = addtoplaylistdialog;
        dialog = alertdialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
