/*
 * Frames each item for the trending parser. Opening the element creates the SongboxListItemInfo
 * that every child listener writes into, and closing it appends that item to the TrendingResult's
 * items.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.ElementListener;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.twapi.model.TrendingResult;

import org.xml.sax.Attributes;

final class SongboxItemElementListener implements ElementListener
{
	final TrendingResultParser parser;

	SongboxItemElementListener(TrendingResultParser parser) {
		this.parser = parser;
	}

	@Override
	public void start(Attributes attributes)
	{
		// Replaced at every item start, so the children of the next item never touch the previous
		// one.
		parser.currentItem = new SongboxListItemInfo();
	}

	@Override
	public void end()
	{
		((TrendingResult) parser.getData()).items.add(parser.currentItem);
	}
}
