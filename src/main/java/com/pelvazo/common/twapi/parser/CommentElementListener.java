/*
 * Builds one Comment for each comment element in a song-details response. Opening the element
 * creates the comment from its timestamp and id attributes, and closing it attaches the comment to
 * the current item.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.ElementListener;

import com.pelvazo.common.twapi.model.Comment;

import org.xml.sax.Attributes;

final class CommentElementListener implements ElementListener
{
	final SongDetailsParser parser;

	CommentElementListener(SongDetailsParser parser) {
		this.parser = parser;
	}

	@Override
	public void start(Attributes attributes)
	{
		// The child listeners for user name and uuid write into this object, so it has to exist
		// before they fire.
		parser.currentComment = new Comment();
		parser.currentComment.setDate(attributes.getValue("timestamp"));
		parser.currentComment.setId(attributes.getValue("id"));
	}

	@Override
	public void end()
	{
		parser.currentItem.addComment(parser.currentComment);
		// Cleared once attached, so the next comment element starts from a new object.
		parser.currentComment = null;
	}
}
