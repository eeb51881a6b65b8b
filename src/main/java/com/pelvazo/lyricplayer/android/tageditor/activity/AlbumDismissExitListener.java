/*
 * Dialog button handler that dismisses the dialog and then closes the AlbumActivity, ignoring
 * which button index it was called with.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

final class AlbumDismissExitListener implements DialogInterface.OnClickListener {

    private final AlbumActivity activity;

    AlbumDismissExitListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.close();
    }
}
