/*
 * Dialog button handler that dismisses the dialog and then closes the song editor through
 * SongActivity.close.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

final class SongCloseListener implements DialogInterface.OnClickListener {
	final SongActivity activity;
	SongCloseListener(SongActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
		activity.close();
	}
}
