/*
 * Starts the Google Play +1 activity and then records in preferences that it has been shown; the
 * preference is marked right after the start request.
 */
package com.pelvazo.lyricplayer.android;

import android.content.Intent;

import com.pelvazo.lyricplayer.android.activity.GooglePlayPlusOneActivity;

final class PlusOneRunnable implements Runnable {
	final MainTabbedActivity activity;

	PlusOneRunnable(MainTabbedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent i = new Intent(activity.getApplicationContext(), GooglePlayPlusOneActivity.class);
		activity.startActivity(i);
		activity.getPreferenceTools().markPlayPlusOneShown();
	}
}
