/*
 * Adds ARTISTS to moreCategories when the artists group reports further results through hasMore.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class ArtistsMoreListener implements StartElementListener {
    final CatSearchParser outer;

	 ArtistsMoreListener(CatSearchParser outer)
	{
		this.outer = outer;
	}

	public void start(Attributes attributes) {
        // Only "true", in any letter case, counts; "yes", "1" or no attribute leave moreCategories
        // unchanged.
        if (Boolean.parseBoolean(attributes.getValue("hasMore"))) {
           outer.result.moreCategories.add(CatSearchRequest.Category.ARTISTS);
        }
    }
}
