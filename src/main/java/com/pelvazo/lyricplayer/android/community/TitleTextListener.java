package com.pelvazo.lyricplayer.android.community;

import android.sax.EndTextElementListener;

// Store the value of the title tag
final class TitleTextListener implements EndTextElementListener
{
	final SongResultsParser parser;
	/**
	 * Constructor.
	 */
	TitleTextListener(final SongResultsParser parser) {
		this.parser = parser;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.sax.EndTextElementListener#end(java.lang.String)
	 */
	@Override
	public final void end(final String body)
	{
		// Set when the title tag closes; it replaces the previous result's title and is empty by
		// default.
		this.parser.title = body;
	}
}
