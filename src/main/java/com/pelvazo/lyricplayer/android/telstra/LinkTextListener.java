/*
 * Stores the text of an item's link element on the last RssItem in the shared list, the one
 * ItemStartListener added when that item began.
 */
package com.pelvazo.lyricplayer.android.telstra;

import android.sax.TextElementListener;

import java.util.List;

import org.xml.sax.Attributes;

final class LinkTextListener implements TextElementListener {

	LinkTextListener(List<RssItem> items) {
		this.items = items;
	}
	
	final List<RssItem> items;

	@Override
	public final void end(String arg0) {
		items.get(items.size() - 1).link = arg0;
	}

	@Override
	public final void start(Attributes attributes) {}

}
