/*
 * Sets the current trending item's liked flag from the has_liked text.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class HasLikedEndListener implements EndTextElementListener
{
	final TrendingResultParser parser;

	HasLikedEndListener(TrendingResultParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		// Boolean.valueOf is true only for "true" in any letter case, so "1", "yes" or empty text
		// all give false.
		parser.currentItem.setLiked(Boolean.valueOf(body).booleanValue());
	}
}
