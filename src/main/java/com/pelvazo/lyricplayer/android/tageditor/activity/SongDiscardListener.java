/*
 * Dismisses the dialog and then asks SongActivity to drop its pending edits through
 * discardChanges, the same as SongCancelListener does.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

final class SongDiscardListener implements DialogInterface.OnClickListener {
	final SongActivity activity;

	SongDiscardListener(SongActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.discardChanges();
	}
}
