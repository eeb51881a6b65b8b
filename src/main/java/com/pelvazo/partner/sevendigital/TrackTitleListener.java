/*
 * Stores the text of the track's title element as the current song's title when it closes.
 */
package com.pelvazo.partner.sevendigital;

import android.sax.EndTextElementListener;

final class TrackTitleListener implements EndTextElementListener {
	final TrackSearchParser parser;
	
	TrackTitleListener(TrackSearchParser parser) {
		this.parser = parser;
	}
	
	public final void end(final String body) {
		parser.currentSong.title = body;
	}
}
