/*
 * Parses the lyrics_locked text into the owner's locked field; both -1 and non-integer text are
 * stored as 2 instead.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class LyricLockedListener implements EndTextElementListener {

	final LyricParser owner;
	
	LyricLockedListener(LyricParser owner) {
		this.owner = owner;
	}
	
	public final void end(String body) {
		try {
			owner.locked = Integer.parseInt(body);
			if (owner.locked == -1) {
				owner.locked = 2;
			}
		} catch (NumberFormatException exc) {
			owner.locked = 2;
		}
	}
}
