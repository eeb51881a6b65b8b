/*
 * Debounces screen name edits: each text change marks a check as pending, stores the text and
 * reschedules the activity's check runnable.
 */
package com.pelvazo.lyricplayer.android.preferences;

import com.pelvazo.lyricplayer.android.views.TextSink;

/**
 * Handles updating the UI when the text changes
 */
final class HandleTextWatcher implements TextSink {
	final ChangeScreenNameActivity activity;
	HandleTextWatcher(ChangeScreenNameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void setText(final CharSequence s) {
		ChangeScreenNameActivity.markCheckPending(activity);
		
		activity.screenName = s.toString();
		// Removing the earlier post first means each keystroke restarts the 750 ms wait, so the
		// check runs once, 750 ms after the last change.
		activity.handler.removeCallbacks(activity.checkRunnable);
		activity.handler.postDelayed(activity.checkRunnable, 750); 
	}
}
