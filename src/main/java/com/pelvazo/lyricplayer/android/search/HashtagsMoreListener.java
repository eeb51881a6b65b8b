/*
 * Adds HASHTAGS to moreCategories when the hashtags group's hasMore attribute is "true", ignoring
 * case.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class HashtagsMoreListener implements StartElementListener {
    final CatSearchParser outer;

	 HashtagsMoreListener(CatSearchParser outer)
	{
		this.outer = outer;
	}

    public void start(Attributes attributes) {
		// A missing attribute parses as false, so nothing is recorded.
		if (Boolean.parseBoolean(attributes.getValue("hasMore"))) {
           outer.result.moreCategories.add(CatSearchRequest.Category.HASHTAGS);
        }
    }
}
