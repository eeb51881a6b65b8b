/*
 * Refreshes the overlay when run later, but skips the refresh if the activity is already finishing
 * by then.
 */
package com.pelvazo.lyricplayer.android;

final class MainTabbedDeferredTask implements Runnable {

	final MainTabbedActivity activity;

	MainTabbedDeferredTask(MainTabbedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.getOverlayHelper().requestRefresh();
		}
	}
}
