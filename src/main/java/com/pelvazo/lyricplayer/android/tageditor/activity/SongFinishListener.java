/*
 * Dismisses the dialog and then closes the song editor through SongActivity.close, the same as
 * SongCloseListener does.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

final class SongFinishListener implements DialogInterface.OnClickListener {
	final SongActivity activity;

	SongFinishListener(SongActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.close();
	}
}
