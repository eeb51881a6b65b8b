/*
 * Appends each lyrics line of a trending item's song to the item's lyrics, one line per row.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class LyricLineEndListener implements EndTextElementListener
{
	final TrendingResultParser parser;

	LyricLineEndListener(TrendingResultParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		String formatted = "";
		
		// A newline separator is added only when the existing lyrics don't already end in one.
		// Existing "a" plus line "b" gives "a", a newline, then "b". The first line is stored as
		// it is.
		if (parser.currentItem.getLyrics() != null)
		{
			formatted = parser.currentItem.getLyrics();
			if (!parser.currentItem.getLyrics().endsWith("\n"))
			{
				formatted+="\n";
			}
		}
		
		formatted+= body;
		
		parser.currentItem.setLyrics(formatted);
	}
}
