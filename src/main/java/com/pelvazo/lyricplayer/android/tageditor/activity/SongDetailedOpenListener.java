/*
 * Dialog button handler that dismisses the dialog and then has SongActivity switch to the details
 * page, naming it by SongDetailedActivity's canonical class name with no extra data.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

final class SongDetailedOpenListener implements DialogInterface.OnClickListener {
	final SongActivity activity;
	SongDetailedOpenListener(SongActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
		activity.selectPage(SongDetailedActivity.class.getCanonicalName(), null);
	}
}
