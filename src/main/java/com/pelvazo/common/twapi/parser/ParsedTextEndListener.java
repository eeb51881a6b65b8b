/*
 * Stores the element text as the thumbnail of the song-details parser's currentCommentUser, which
 * must be set before this element closes.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class ParsedTextEndListener implements EndTextElementListener
{
	final SongDetailsParser parser;

	ParsedTextEndListener(SongDetailsParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		parser.currentCommentUser.setThumbnail(body);
	}
}
