/*
 * Adds ALBUMS to the result's moreCategories when the albums group says further album results
 * exist.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class AlbumsMoreListener implements StartElementListener {
    final CatSearchParser outer;

	 AlbumsMoreListener(CatSearchParser outer)
	{
		this.outer = outer;
	}

	public void start(Attributes attributes) {
		// parseBoolean is true only for "true", ignoring case, so a missing attribute or "1" adds
		// nothing.
		if (Boolean.parseBoolean(attributes.getValue("hasMore"))) {
           outer.result.moreCategories.add(CatSearchRequest.Category.ALBUMS);
        }
    }
}
