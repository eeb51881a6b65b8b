/*
 * Sets the trending item's share count from the count attribute of its shares element.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class SharesCountStartListener implements StartElementListener
{
	final TrendingResultParser parser;

	SharesCountStartListener(TrendingResultParser parser) {
		this.parser = parser;
	}

	@Override
	public void start(Attributes attributes)
	{
		// A missing attribute stores 0. A non-numeric one throws before the setter runs and leaves
		// the count unchanged. For example, count="3" stores 3.
		int shareCount = 0;
		try
		{
			String nrStr = attributes.getValue("count");

			if (nrStr != null)
			{
				shareCount = Integer.parseInt(nrStr);
			}

			parser.currentItem.setShareCount(shareCount);

		} catch(NumberFormatException e) { }
	}
}
