/*
 * Collects an item's reshare data for the active-items parser. Opening the element reads the share
 * count and the initial sharer into the item's ResharesInfo and starts an empty profile list.
 * Closing the element stores that list on the ResharesInfo.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.ElementListener;

import com.pelvazo.common.twapi.model.ResharesInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class ReshareStartListener implements ElementListener
{
	final ActiveItemsParser parser;

	ReshareStartListener(ActiveItemsParser parser) {
		this.parser = parser;
	}

	@Override
	public void start(Attributes attributes)
	{
		// A missing or non-numeric count is caught, and the share count keeps its previous value.
		try
		{
			int count = Integer.parseInt(attributes.getValue("count"));
			parser.currentItem.setShareCount(count);
		}
		catch (NumberFormatException ex)
		{
		}

		// A new list is created for each element, so profiles gathered for one item never carry
		// over to the next.
		parser.currentLikers = new ArrayList<>();

		ResharesInfo reshareInfo = parser.currentItem.getReshares();

		reshareInfo.setUserId(attributes.getValue("initialUuid"));
		reshareInfo.setProvider(attributes.getValue("initialHandle"));
	}

	@Override
	public void end()
	{
		parser.currentItem.getReshares().setProfiles(parser.currentLikers);
		parser.currentLikers = null;
	}
}
