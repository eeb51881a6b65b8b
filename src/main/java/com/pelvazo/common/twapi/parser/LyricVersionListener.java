/*
 * Parses the version element's text into the owning LyricParser's version field, storing 0 when
 * the text is not an integer.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class LyricVersionListener implements EndTextElementListener {

	final LyricParser owner;
	
	LyricVersionListener(LyricParser owner) {
		this.owner = owner;
	}
	
	public final void end(String body) {
		try {
			owner.version = Integer.parseInt(body);
		} catch (NumberFormatException exc) {
			owner.version = 0;
		}
	}
}
