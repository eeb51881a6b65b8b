/*
 * Reads the count attribute of an item's comments element into the comment count of the trending
 * item being built.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class CommentsCountStartListener implements StartElementListener
{
	final TrendingResultParser parser;

	CommentsCountStartListener(TrendingResultParser parser) {
		this.parser = parser;
	}

	@Override
	public void start(Attributes attributes)
	{
		// A missing or non-numeric count makes parseInt throw, and the catch leaves the previous
		// comment count in place. For example, count="12" sets 12, while count="abc" sets nothing.
		try
		{
			parser.currentItem.setCommentCount(Integer.parseInt(
					attributes.getValue("count")));
		} catch (NumberFormatException e)
		{
			StringBuilder logMessage = new StringBuilder();
			logMessage.append("Could not parse comment count ");
			logMessage.append(attributes.getValue("count"));
		}
	}
}
