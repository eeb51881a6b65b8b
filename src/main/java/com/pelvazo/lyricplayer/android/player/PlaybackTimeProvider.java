package com.pelvazo.lyricplayer.android.player;

import android.os.SystemClock;

import com.pelvazo.common.view.ScrollPositionProvider;

// uses either the elapsed clock time or the player time to
// figure out the current time.
final class PlaybackTimeProvider implements ScrollPositionProvider {
	
	final AbsLyricFullScreenActivity activity;
	
	PlaybackTimeProvider(AbsLyricFullScreenActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final int getScrollPosition() {
		// positionModifierValue equal to Long.MAX_VALUE means no offset is set, and both modifier
		// cases return 0.
		switch (activity.positionModifierType) {
		    // clock modifier. use the saved time as the offset from the real time clock
		    case 1:
		    	if (activity.positionModifierValue != Long.MAX_VALUE) {
		    		// Example: clock 50000 and offset 45000 give 5000.
		    		return (int) (SystemClock.elapsedRealtime() - activity.positionModifierValue);
		    	} else {
		    		return 0;
		    	}
		    // player modifier. use the saved time as the offset from the player position
		    case 2:
		    	if (activity.positionModifierValue != Long.MAX_VALUE) {
		    		// The result is truncated to int. Example: position 8000 and offset 3000 give
		    		// 5000.
		    		long modified = activity.syncHelper.getPosition() - activity.positionModifierValue;
		    		return (int) modified;
		    	} else {
		    		return 0;
		    	}
		    // no modify, use the player.
		    default:
		    	return activity.syncHelper.getPosition();
		}
	}
}
