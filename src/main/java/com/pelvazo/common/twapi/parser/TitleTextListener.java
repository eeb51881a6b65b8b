/*
 * Copies the text of a song's title element onto the trending item being built. The opening tag's
 * attributes are ignored.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

final class TitleTextListener implements TextElementListener
{
	final TrendingResultParser parser;

	TitleTextListener(TrendingResultParser parser) {
		this.parser = parser;
	}

	@Override
	public void start(Attributes attributes)
	{
	}

	@Override
	public void end(String body)
	{
		parser.currentItem.setTitle(body);
	}
}
