package com.pelvazo.common.intents;

import android.content.Intent;
import android.content.IntentFilter;

/**
 * Matches the (sticky) broadcast sent when a wired headset is plugged in or out.
 */
public class HeadsetPlugActionIntentFilter extends IntentFilter {
	public HeadsetPlugActionIntentFilter() {
		super(Intent.ACTION_HEADSET_PLUG);
	}
}
