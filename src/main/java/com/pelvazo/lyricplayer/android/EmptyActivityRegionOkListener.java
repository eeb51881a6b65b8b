package com.pelvazo.lyricplayer.android;

import android.content.DialogInterface;

/**
 * OK on the region notice: the app is not available here, so OK only acknowledges it.
 */
final class EmptyActivityRegionOkListener implements DialogInterface.OnClickListener {

	final EmptyActivity activity;

	EmptyActivityRegionOkListener(EmptyActivity activity) {
		this.activity = activity;
	}

	/**
	 * Pressing it closes the dialog, and the dismiss listener then finishes the activity.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
