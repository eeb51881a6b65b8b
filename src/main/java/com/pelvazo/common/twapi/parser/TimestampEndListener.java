/*
 * Stores the timestamp text on the current comment user and sets the song-details item's time in
 * milliseconds from it.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class TimestampEndListener implements EndTextElementListener
{
	final SongDetailsParser parser;

	TimestampEndListener(SongDetailsParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		parser.currentCommentUser.setTimestamp(body);
		// Seconds become milliseconds, so "1500" gives 1500000. Text that doesn't parse falls back
		// to the current time.
		try
		{
			// expect result to be in seconds
			parser.currentItem.setTime(Long.valueOf(body).longValue() * 1000);
		} catch (Exception ex)
		{
			parser.currentItem.setTime(System.currentTimeMillis());
		}
	}
}
