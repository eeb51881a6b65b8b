/*
 * Copies the text body of a result's goodmatch element into the parser, where ResultEndListener
 * later copies it into the finished result.
 */
package com.pelvazo.lyricplayer.android.community;

import android.sax.EndTextElementListener;

final class GoodMatchListener implements EndTextElementListener
{
	final SongResultsParser parser;
	/**
	 * Constructor.
	 */
	GoodMatchListener(final SongResultsParser parser) {
		this.parser = parser;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.sax.EndTextElementListener#end(java.lang.String)
	 */
	@Override
	public final void end(final String body) {
		this.parser.goodMatch = body;
	}
}
