/*
 * Receives player status values from the binding made in SimulatedLevelSource.start. Only PLAYING
 * counts as running, so null or any other status stops it, and the update task is rescheduled only
 * when that flag actually flips.
 */
package com.pelvazo.lyricplayer.android.visualizer;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

final class PlayStateCallback implements ValueSetter {

	final SimulatedLevelSource source;
	
	PlayStateCallback(SimulatedLevelSource source) {
		this.source = source;
	}
	
	@Override
	public final void set(Object state) {
		MPDStatus.STATUS status = (MPDStatus.STATUS)state;
		boolean playing = MPDStatus.STATUS.PLAYING.equals(status);
		if (playing != source.running) {
			source.running = playing;
			source.scheduleUpdate();
		} 
	}
	
}
