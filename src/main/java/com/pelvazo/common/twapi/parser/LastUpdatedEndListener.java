/*
 * Stores the last_updated text on the trending item being built.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class LastUpdatedEndListener implements EndTextElementListener
{
	final TrendingResultParser parser;

	LastUpdatedEndListener(TrendingResultParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		// A null body is skipped, and any exception thrown while storing the value is swallowed
		// instead of propagating out of the parse.
		if (body != null)
		{
			try
			{
				parser.currentItem.setLastUpdated(body);
			} catch (Exception pEx) { }
		}
	}
}
