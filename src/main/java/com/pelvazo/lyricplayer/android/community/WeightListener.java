package com.pelvazo.lyricplayer.android.community;

import android.sax.EndTextElementListener;

// Store the value of the weight tag
final class WeightListener implements EndTextElementListener
{
	final SongResultsParser parser;
	/**
	 * Constructor.
	 */
	WeightListener(final SongResultsParser parser) {
		this.parser = parser;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.sax.EndTextElementListener#end(java.lang.String)
	 */
	@Override
	public final void end(final String body) {
		// Stored as unparsed text; it stays null until the first weight element ends.
		this.parser.weight = body;
	}
}
