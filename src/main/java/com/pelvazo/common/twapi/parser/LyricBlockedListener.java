/*
 * Parses the lyrics_blocked text into the owning LyricParser's blocked field, storing -1 when the
 * text is not an integer.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class LyricBlockedListener implements EndTextElementListener {

	final LyricParser owner;
	
	LyricBlockedListener(LyricParser owner) {
		this.owner = owner;
	}
	
	public final void end(String body) {
		try {
			owner.blocked = Integer.parseInt(body);
		} catch (NumberFormatException exc) {
			owner.blocked = -1;
		}
	}
}
