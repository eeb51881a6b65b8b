/*
 * Stores the thumbnail text of a song's user element on the CommentUser currently held by the
 * trending parser.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class UserThumbnailEndListener implements EndTextElementListener
{
	final TrendingResultParser parser;

	UserThumbnailEndListener(TrendingResultParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		parser.currentUser.setThumbnail(body);
	}
}
