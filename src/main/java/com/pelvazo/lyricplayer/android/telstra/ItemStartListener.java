/*
 * Appends an empty RssItem to the shared list at each item start, so the title, link and thumbnail
 * listeners fill in that last entry.
 */
package com.pelvazo.lyricplayer.android.telstra;

import android.sax.StartElementListener;

import java.util.List;

import org.xml.sax.Attributes;

final class ItemStartListener implements StartElementListener {

	ItemStartListener(List<RssItem> items) {
		this.items = items;
	}
	
	final List<RssItem> items;

	@Override
	public final void start(Attributes attributes) {
		items.add(new RssItem());
	}

}
