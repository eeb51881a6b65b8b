/*
 * Handles message code 1 for the activity and passes every other message to the default dispatch.
 */
package com.pelvazo.lyricplayer.android;

import android.os.Handler;
import android.os.Message;

final class MainTabbedHandler extends Handler {

	final MainTabbedActivity activity;

	MainTabbedHandler(MainTabbedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		// Because dispatchMessage is overridden, code 1 never reaches a posted callback. It
		// enables the overlay timer and posts the tip only after startup is no longer pending.
		switch (msg.what) {
		case 1:
			if (!activity.startupPending) {
				activity.enableOverlayTimer();
				activity.postTipIfNeeded();
			}
			break;
		default:
			super.dispatchMessage(msg);
		}
	}
}
