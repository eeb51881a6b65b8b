/*
 * Parses the group_id text into the owning LyricParser's groupId field, storing -1 when the text
 * is not an integer.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class LyricGroupIdListener implements EndTextElementListener {

	final LyricParser owner;
	
	LyricGroupIdListener(LyricParser owner) {
		this.owner = owner;
	}
	
	public final void end(String body) {
		try {
			owner.groupId = Integer.parseInt(body);
		} catch (NumberFormatException exc) {
			owner.groupId = -1;
		}
	}
}
