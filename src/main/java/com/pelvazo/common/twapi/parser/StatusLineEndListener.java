/*
 * Builds a short lyrics preview for the song-details item from at most two non-blank lines,
 * marking the cut with an ellipsis.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.StringUtils;

final class StatusLineEndListener implements EndTextElementListener
{
	final SongDetailsParser parser;

	StatusLineEndListener(SongDetailsParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		// pendingCount counts accepted lines, and ResetStartListener sets it back to 0. Lines "x",
		// " ", "y", "z" give "x", a newline, then "y...", because the blank line is skipped and
		// "z" arrives when the count is already 2.
		if (parser.pendingCount < 2 && StringUtils.containsNonWhitespace(body))
		{			
			parser.pendingCount++;
			
			String formatted = "";
			
			if (parser.currentItem.getLyrics() != null)
			{
				formatted = parser.currentItem.getLyrics();
				if (!parser.currentItem.getLyrics().endsWith("\n"))
				{
					formatted+="\n";
				}
			}
			formatted+= body;
			
			if (parser.pendingCount == 2)
			{
				formatted+= "...";
			}
			
			parser.currentItem.setLyrics(formatted);
		}
	}
}
