/*
 * Copies the text of a song's artist element onto the trending item that the parser is currently
 * building.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

final class ArtistTextListener implements TextElementListener
{
	final TrendingResultParser parser;

	ArtistTextListener(TrendingResultParser parser) {
		this.parser = parser;
	}

	/**
	 * The opening tag is ignored; only the closing text matters.
	 */
	@Override
	public void start(Attributes attributes)
	{
	}

	@Override
	public void end(String body)
	{
		parser.currentItem.setArtist(body);
	}
}
