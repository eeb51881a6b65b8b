/*
 * Sets the current song's artist to the text of the track's artist name element when that element
 * closes.
 */
package com.pelvazo.partner.sevendigital;

import android.sax.EndTextElementListener;

final class ArtistNameListener implements EndTextElementListener {
	final TrackSearchParser parser;
	
	ArtistNameListener(TrackSearchParser parser) {
		this.parser = parser;
	}
	
	public final void end(final String body) {
		parser.currentSong.artist = body;
	}
}
