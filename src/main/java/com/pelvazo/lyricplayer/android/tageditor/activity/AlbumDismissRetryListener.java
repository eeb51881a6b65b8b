/*
 * Dialog button handler that dismisses the dialog and then closes the AlbumActivity; the which
 * argument is not read.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

final class AlbumDismissRetryListener implements DialogInterface.OnClickListener {

    private final AlbumActivity activity;

    AlbumDismissRetryListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.close();
    }
}
