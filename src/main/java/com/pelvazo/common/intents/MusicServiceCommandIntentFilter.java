package com.pelvazo.common.intents;

import android.content.IntentFilter;

/**
 * Matches the stock music service's command broadcast, which other apps send to pause or control
 * the playing music (extra "command": pause, togglepause, stop, next, previous, play).
 */
public class MusicServiceCommandIntentFilter extends IntentFilter {
	public static final String ACTION = "com.android.music.musicservicecommand";

	public MusicServiceCommandIntentFilter() {
		super(ACTION);
	}
}
