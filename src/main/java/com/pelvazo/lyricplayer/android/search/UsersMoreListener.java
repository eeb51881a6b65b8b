/*
 * Adds USERS to moreCategories when the users group's hasMore attribute reads "true".
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class UsersMoreListener implements StartElementListener {
    final CatSearchParser outer;

	 UsersMoreListener(CatSearchParser outer)
	{
		this.outer = outer;
	}
	
	public void start(Attributes attributes) {
        // parseBoolean ignores case and treats null or other text as false.
        if (Boolean.parseBoolean(attributes.getValue("hasMore"))) {
           outer.result.moreCategories.add(CatSearchRequest.Category.USERS);
        }
    }
}
