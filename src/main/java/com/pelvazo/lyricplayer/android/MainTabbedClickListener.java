/*
 * Forwards every click on the view it is attached to into the activity's fragment-listener
 * notification.
 */
package com.pelvazo.lyricplayer.android;

import android.view.View;

final class MainTabbedClickListener implements View.OnClickListener {

	final MainTabbedActivity activity;

	MainTabbedClickListener(MainTabbedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.notifyFragmentListeners();
	}
}
