package com.pelvazo.common.intents;

import android.content.Intent;

import com.pelvazo.common.media.MPDStatus;

/**
 * Broadcast by the player on every status change; the new status is in the extra "status".
 */
public class MPDStatusChangedIntent extends Intent {
	public static final String ACTION = "pelvazo.intent.action.STATUS_CHANGED";

	public MPDStatusChangedIntent(MPDStatus.STATUS status) {
		super(ACTION);
		putExtra("status", (android.os.Parcelable) status);
	}
}
