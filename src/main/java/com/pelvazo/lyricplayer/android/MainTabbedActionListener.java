/*
 * On each trigger, asks the activity's overlay helper to refresh and then reschedules the
 * activity's resume timer, in that order.
 */
package com.pelvazo.lyricplayer.android;

import com.pelvazo.common.view.TriggerListener;
import com.pelvazo.lyricplayer.android.actionbar.PostTipController;

final class MainTabbedActionListener implements TriggerListener {

	final MainTabbedActivity activity;

	MainTabbedActionListener(MainTabbedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTrigger() {
		activity.getOverlayHelper().requestRefresh();
		activity.scheduleResumeTimer();
		PostTipController tipHelper = activity.postTipController;
	}

}
