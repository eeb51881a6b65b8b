/*
 * Dialog button handler that dismisses the dialog, then calls discardChanges on the AlbumActivity;
 * the which argument is ignored, so every button behaves alike.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

final class AlbumDismissRefreshListener implements DialogInterface.OnClickListener {

    private final AlbumActivity activity;

    AlbumDismissRefreshListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.discardChanges();
    }
}
