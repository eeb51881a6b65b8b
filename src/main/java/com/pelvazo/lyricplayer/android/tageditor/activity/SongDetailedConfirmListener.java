/*
 * Yes button of the confirmation alert: applies the checked song types as they are, then closes
 * both the alert (the dialog argument) and the song-type dialog captured in the constructor.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

final class SongDetailedConfirmListener implements DialogInterface.OnClickListener {

    final SongDetailedActivity activity;

    final boolean[] checked;

    final DialogInterface dialog;

    SongDetailedConfirmListener(SongDetailedActivity activity, boolean[] checked,
            DialogInterface dialog) {
        this.activity = activity;
        this.checked = checked;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.applySongTypes(checked);
        dialog.dismiss();
        this.dialog.dismiss();
    }
}
