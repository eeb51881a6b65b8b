/*
 * Negative-button handler for the region dialog; it does nothing on click, so closing the activity
 * is left to the dialog's dismiss listener.
 */
package com.pelvazo.lyricplayer.android;

import android.content.DialogInterface;

final class EmptyActivityCancelListener implements DialogInterface.OnClickListener {

	final EmptyActivity activity;

	EmptyActivityCancelListener(EmptyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
