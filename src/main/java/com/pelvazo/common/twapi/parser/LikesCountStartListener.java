/*
 * Reads the count attribute of an item's likes element into the trending item's like count.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class LikesCountStartListener implements StartElementListener
{
	final TrendingResultParser parser;

	LikesCountStartListener(TrendingResultParser parser) {
		this.parser = parser;
	}

	@Override
	public void start(Attributes attributes)
	{
		String likeCount = attributes.getValue("count");
		// An absent attribute is skipped and a non-numeric one is caught, so both leave the
		// previous like count. For example, count="7" sets 7.
		if(likeCount != null)
		{
			try
			{
				parser.currentItem.setLikeCount(Integer.parseInt(likeCount));
				
			} catch(NumberFormatException e) { }
		}
	}
}
