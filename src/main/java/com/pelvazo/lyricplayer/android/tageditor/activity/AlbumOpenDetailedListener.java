/*
 * Dialog button handler that dismisses the dialog and switches the AlbumActivity to the page keyed
 * by AlbumDetailedActivity's canonical class name, passing null as the second argument.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

final class AlbumOpenDetailedListener implements DialogInterface.OnClickListener {

    private final AlbumActivity activity;

    AlbumOpenDetailedListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.selectPage(AlbumDetailedActivity.class.getCanonicalName(), null);
    }
}
