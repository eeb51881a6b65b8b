/*
 * Adds TRACKS to moreCategories when the tracks group reports further results through hasMore.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class TracksMoreListener implements StartElementListener {
    final CatSearchParser outer;

	 TracksMoreListener(CatSearchParser outer)
	{
		this.outer = outer;
	}
	
	 public void start(Attributes attributes) {
        // Only "true", in any letter case, counts; a missing attribute parses as false.
        if (Boolean.parseBoolean(attributes.getValue("hasMore"))) {
           outer.result.moreCategories.add(CatSearchRequest.Category.TRACKS);
        }
    }
}
