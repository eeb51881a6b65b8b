/*
 * Marks the hosting activity's service dialog as shown, then builds a changelog dialog and hands
 * it to the activity's screen navigator to display. The state flag is written before the dialog is
 * requested.
 */
package com.pelvazo.lyricplayer.android;

import com.pelvazo.lyricplayer.android.common.ChangelogDialog;
import com.pelvazo.lyricplayer.android.viewpager.ServiceDialogState;

final class ChangelogRunnable implements Runnable {
	final MainTabbedActivity activity;

	ChangelogRunnable(MainTabbedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.serviceDialogState = ServiceDialogState.SHOWN;
		ChangelogDialog fragment = new ChangelogDialog();
		activity.getScreenNavigator().showDialog(fragment);
	}
}
