/*
 * Stores the song_id element text as the song id of the trending item currently being built.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class SongIdEndListener implements EndTextElementListener
{
	final TrendingResultParser parser;

	SongIdEndListener(TrendingResultParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		parser.currentItem.setSongId(body);
	}
}
