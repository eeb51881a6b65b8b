/*
 * Copies the text of a result's playcount element into the parser as a string; ResultEndListener
 * then copies it into the finished result.
 */
package com.pelvazo.lyricplayer.android.community;

import android.sax.EndTextElementListener;

final class PlayCountListener implements EndTextElementListener
{
	final SongResultsParser parser;
	/**
	 * Constructor.
	 */
	PlayCountListener(final SongResultsParser parser) {
		this.parser = parser;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.sax.EndTextElementListener#end(java.lang.String)
	 */
	@Override
	public final void end(final String body) {
		this.parser.playCount = body;
	}
}
