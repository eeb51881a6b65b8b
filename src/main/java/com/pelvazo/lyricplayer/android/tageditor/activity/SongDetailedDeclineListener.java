/*
 * No button of the confirmation alert: sets index 1 of the checked array back to true before
 * applying the types, then dismisses only the alert it was clicked on.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

final class SongDetailedDeclineListener implements DialogInterface.OnClickListener {

    final SongDetailedActivity activity;

    final boolean[] checked;

    SongDetailedDeclineListener(SongDetailedActivity activity, boolean[] checked) {
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        checked[1] = true;
        activity.applySongTypes(checked);
        dialog.dismiss();
    }
}
