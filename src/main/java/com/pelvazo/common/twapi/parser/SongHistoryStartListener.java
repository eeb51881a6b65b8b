/*
 * Reads the history_id and share_id attributes of an item's song element into the item's history
 * id and its reshares title.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class SongHistoryStartListener implements StartElementListener
{
	final TrendingResultParser parser;

	SongHistoryStartListener(TrendingResultParser parser) {
		this.parser = parser;
	}

	@Override
	public void start(Attributes attributes)
	{
		// Only null attributes are guarded; a missing attribute still passes null to the setters.
		if (attributes != null)
		{
			String historyId = attributes.getValue("history_id");
			parser.currentItem.setHistoryId(historyId);
			parser.currentItem.getReshares().setTitle(attributes.getValue("share_id"));
		}
	}
}
