package com.pelvazo.partner.sevendigital;

import android.sax.EndTextElementListener;

final class ArtistNameListener implements EndTextElementListener {
	final TrackSearchParser parser;
	
	ArtistNameListener(TrackSearchParser parser) {
		this.parser = parser;
	}
	
	public final void end(final String body) {
		// The artist name is stored in title, not in an artist field.
		parser.currentSong.title = body;
	}
}
