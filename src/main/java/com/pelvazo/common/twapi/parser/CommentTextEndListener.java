/*
 * Stores the element text as the user name of the comment that is currently open in the
 * song-details parser.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class CommentTextEndListener implements EndTextElementListener
{
	final SongDetailsParser parser;

	CommentTextEndListener(SongDetailsParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		parser.currentComment.setUserName(body);
	}
}
