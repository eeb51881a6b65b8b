/*
 * Opens a new CommentUser for a song's user element and attaches it to the current item. The uuid,
 * handle and thumbnail listeners that follow then fill it through currentUser.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import com.pelvazo.common.twapi.model.CommentUser;

import org.xml.sax.Attributes;

final class SongUserStartListener implements StartElementListener
{
	final TrendingResultParser parser;

	SongUserStartListener(TrendingResultParser parser) {
		this.parser = parser;
	}

	@Override
	public void start(Attributes attributes)
	{
		parser.currentUser = new CommentUser();
		parser.currentItem.setUser(parser.currentUser);
	}
}
