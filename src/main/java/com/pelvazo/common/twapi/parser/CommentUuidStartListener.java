/*
 * Reads the uuid attribute of an element opening inside a comment and records it as that comment's
 * user id. The comment must already have been started.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class CommentUuidStartListener implements StartElementListener
{
	final SongDetailsParser parser;

	CommentUuidStartListener(SongDetailsParser parser) {
		this.parser = parser;
	}

	@Override
	public void start(Attributes attributes)
	{
		parser.currentComment.setUserId(attributes.getValue("uuid"));
	}
}
