package com.pelvazo.common.intents;

import android.content.Intent;
import android.content.IntentFilter;

/**
 * Matches the broadcast that a voice command has started.
 */
public class VoiceCommandStartedIntentFilter extends IntentFilter {
	public VoiceCommandStartedIntentFilter() {
		super(Intent.ACTION_VOICE_COMMAND);
	}
}
