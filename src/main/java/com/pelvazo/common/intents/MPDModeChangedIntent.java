package com.pelvazo.common.intents;

import android.content.Intent;

import com.pelvazo.common.media.MPDStatus;

/**
 * Broadcast by the player when it switches between idle, local and stream mode; the new mode is in
 * the extra "mode".
 */
public class MPDModeChangedIntent extends Intent {
	public static final String ACTION = "pelvazo.intent.action.MODE_CHANGED";

	public MPDModeChangedIntent(MPDStatus.MODE mode) {
		super(ACTION);
		putExtra("mode", (android.os.Parcelable) mode);
	}
}
