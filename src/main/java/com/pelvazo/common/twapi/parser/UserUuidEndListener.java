/*
 * Stores the uuid text of a song's user element on the parser's currentUser, which the user start
 * listener set earlier.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class UserUuidEndListener implements EndTextElementListener
{
	final TrendingResultParser parser;

	UserUuidEndListener(TrendingResultParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		//body has the uuid data
		parser.currentUser.setUuid(body);
	}
}
