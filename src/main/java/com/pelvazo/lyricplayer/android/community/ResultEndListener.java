/*
 * At the end of each result element, copies the values the other listeners stored on the parser
 * into a new SongSearchResult and appends it to the parser's results.
 */
package com.pelvazo.lyricplayer.android.community;

import android.sax.EndElementListener;

import com.pelvazo.lyricplayer.android.community.AbsSongSearchResultsActivity.SongSearchResult;

final class ResultEndListener implements EndElementListener
{
	final SongResultsParser parser;
	/**
	 * Constructor.
	 */
	ResultEndListener(final SongResultsParser parser) {
		this.parser = parser;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.sax.EndElementListener#end()
	 */
	@Override
	public final void end()
	{
		final SongSearchResult songSearchResult = new SongSearchResult();
		
		songSearchResult.album = parser.album;
		songSearchResult.title = parser.title;
		songSearchResult.artist = parser.artist;
		songSearchResult.titleId = parser.titleId;
		songSearchResult.albumId = parser.albumId;
		songSearchResult.artistId = parser.artistId;
		songSearchResult.weight = parser.weight;
		songSearchResult.playCount = parser.playCount;
		songSearchResult.goodMatch = parser.goodMatch;
		
		// Results are appended in the order their elements close, so the list keeps the server's
		// order.
		parser.results.addResult(songSearchResult);
	}
}
