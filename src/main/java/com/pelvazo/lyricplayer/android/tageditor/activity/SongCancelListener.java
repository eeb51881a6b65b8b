/*
 * Dialog button handler that dismisses the dialog and then has SongActivity throw away pending
 * edits through discardChanges.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

final class SongCancelListener implements DialogInterface.OnClickListener {
	final SongActivity activity;
	SongCancelListener(SongActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
		activity.discardChanges();
	}
}
