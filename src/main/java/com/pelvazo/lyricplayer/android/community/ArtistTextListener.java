package com.pelvazo.lyricplayer.android.community;

import android.sax.EndTextElementListener;

// Store the value of the artist tag
final class ArtistTextListener implements EndTextElementListener
{
	final SongResultsParser parser;
	/**
	 * Constructor.
	 */
	ArtistTextListener(final SongResultsParser parser) {
		this.parser = parser;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.sax.EndTextElementListener#end(java.lang.String)
	 */
	@Override
	public final void end(final String artist)
	{
		// Set when the artist tag closes; it replaces the previous result's artist and is empty by
		// default.
		this.parser.artist = artist;
	}
}
