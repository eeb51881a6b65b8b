/*
 * Stores the text of the track's release image element in the current song's sourceName when it
 * closes.
 */
package com.pelvazo.partner.sevendigital;

import android.sax.EndTextElementListener;

final class TrackImageListener implements EndTextElementListener {
	final TrackSearchParser parser;
	
	TrackImageListener(TrackSearchParser parser) {
		this.parser = parser;
	}
	
	public final void end(final String body) {
		parser.currentSong.sourceName = body;
	}
}
