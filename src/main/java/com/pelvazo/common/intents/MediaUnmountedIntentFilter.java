package com.pelvazo.common.intents;

import android.content.Intent;
import android.content.IntentFilter;

/**
 * Matches the broadcasts sent when the external storage goes away.
 */
public class MediaUnmountedIntentFilter extends IntentFilter {
	public MediaUnmountedIntentFilter() {
		super(Intent.ACTION_MEDIA_UNMOUNTED);
		addAction(Intent.ACTION_MEDIA_EJECT);
		addDataScheme("file");
	}
}
