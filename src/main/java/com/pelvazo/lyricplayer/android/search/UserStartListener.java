/*
 * Starts each user entry. The new item becomes currentItem for the uuid, handle and thumb
 * listeners that follow.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.StartElementListener;

import com.pelvazo.common.twapi.ApiResult;

import org.xml.sax.Attributes;

final class UserStartListener implements StartElementListener {
    final CatSearchParser outer;

	 UserStartListener(CatSearchParser outer)
	{
		this.outer = outer;
	}

	public void start(Attributes attributes) {
        // The item goes into the all-items and user collections, and USERS is added to the
        // categories once for each user element.
        outer.currentItem = new CatSearchResult.User();
        ((CatSearchResult)((ApiResult)outer.getResult()).getData()).getItems().add(outer.currentItem);
        ((CatSearchResult)((ApiResult)outer.getResult()).getData()).getUsers().add((CatSearchResult.User)outer.currentItem);
        ((CatSearchResult)((ApiResult)outer.getResult()).getData()).getCategories().add(CatSearchRequest.Category.USERS);
    }
}
