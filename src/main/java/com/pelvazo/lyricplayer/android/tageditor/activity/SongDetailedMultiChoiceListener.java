/*
 * Records each checkbox toggle into the checked array at the item's list position, so the
 * listeners given that array later see the user's choices.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

final class SongDetailedMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final SongDetailedActivity activity;

    final boolean[] checked;

    SongDetailedMultiChoiceListener(SongDetailedActivity activity, boolean[] checked) {
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checked[which] = isChecked;
    }
}
