package com.pelvazo.lyricplayer.android.community;

import android.sax.EndTextElementListener;

// Store the value of the album tag
final class AlbumTextListener implements EndTextElementListener
{
	final SongResultsParser parser;
	/**
	 * Constructor.
	 */
	AlbumTextListener(final SongResultsParser parser) {
		this.parser = parser;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.sax.EndTextElementListener#end(java.lang.String)
	 */
	@Override
	public final void end(final String body)
	{
		// Set when the album tag closes; it replaces the previous result's album and is empty by
		// default.
		this.parser.album = body;
	}
}
