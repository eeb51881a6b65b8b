/*
 * Stores the text of an item's media_url element as the share URL of the trending item being
 * built.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class MediaUrlEndListener implements EndTextElementListener
{
	final TrendingResultParser parser;

	MediaUrlEndListener(TrendingResultParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		parser.currentItem.setShareUrl(body);
	}
}
