/*
 * Adds LYRICS to moreCategories when the lyrics group says more lyric results exist.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class LyricsMoreListener implements StartElementListener {
    final CatSearchParser outer;

	 LyricsMoreListener(CatSearchParser outer)
	{
		this.outer = outer;
	}
		
	public void start(Attributes attributes) {
        // parseBoolean returns false for null or anything other than "true" in any case.
        if (Boolean.parseBoolean(attributes.getValue("hasMore"))) {
           outer.result.moreCategories.add(CatSearchRequest.Category.LYRICS);
        }
    }
}
