/*
 * Stores the handle text of a song's user element on the parser's currentUser, which the user
 * start listener created.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class UserHandleEndListener implements EndTextElementListener
{
	final TrendingResultParser parser;

	UserHandleEndListener(TrendingResultParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		parser.currentUser.setHandle(body);
	}
}
