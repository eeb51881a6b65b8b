/*
 * OK-button handler for the no-space dialog; the click does nothing itself, and the dialog's
 * dismissal then finishes the activity.
 */
package com.pelvazo.lyricplayer.android;

import android.content.DialogInterface;

final class EmptyActivityOkListener implements DialogInterface.OnClickListener {

	final EmptyActivity activity;

	EmptyActivityOkListener(EmptyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
