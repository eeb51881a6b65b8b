/*
 * When the bound login value is a non-empty string, resets the tip session: the tip is enabled
 * again, its session counter is zeroed and its shown-after-disable flag is cleared. The cast
 * throws if the value is not a String.
 */
package com.pelvazo.lyricplayer.android.actionbar;

import com.pelvazo.common.StringUtils;
import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

/**
 * Reset on new login
 */
final class SessionCallback implements ValueSetter {
	
	final PostTipController owner;
	
	SessionCallback(PostTipController owner) {
		this.owner = owner;
	}
	
	@Override
	public final void set(Object o) {
    	if (StringUtils.isNotEmpty((String)o)) {
    		owner.tracker.resetSession();
    	}
    }

}
