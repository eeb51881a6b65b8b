/*
 * Dialog button handler that ignores the dialog and which button was pressed, and always closes
 * the activity's sync panel.
 */
package com.pelvazo.lyricplayer.android.player;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
	final AbsLyricFullScreenActivity activity;
	CloseDialogListener(AbsLyricFullScreenActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		activity.hideSyncPanel();
	}
}
