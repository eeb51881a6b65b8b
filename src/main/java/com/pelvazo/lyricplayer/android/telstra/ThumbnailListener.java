/*
 * Copies the url attribute of an item's media thumbnail element onto the last RssItem in the list.
 * If the attribute is missing, thumbnailUrl is left null and the adapter hides the icon.
 */
package com.pelvazo.lyricplayer.android.telstra;

import android.sax.ElementListener;

import java.util.List;

import org.xml.sax.Attributes;

final class ThumbnailListener implements ElementListener {

	ThumbnailListener(List<RssItem> items) {
		this.items = items;
	}
	
	final List<RssItem> items;

	@Override
	public final void end() {}

	@Override
	public final void start(Attributes attributes) {
		items.get(items.size() - 1).thumbnailUrl = attributes.getValue("url");
	}

}
