/*
 * Progress-dialog button handler that only raises AlbumTagSaveTask.cancelled; the task reads it
 * before its next file, so the file in flight still completes.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

final class AlbumSaveCancelListener implements DialogInterface.OnClickListener {

    final AlbumTagSaveTask owner;

    AlbumSaveCancelListener(AlbumTagSaveTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.cancelled = true;
    }
}
