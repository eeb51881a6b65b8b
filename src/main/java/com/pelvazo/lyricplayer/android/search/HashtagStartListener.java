/*
 * Starts each hashtag entry. The new item becomes currentItem for the comment, song and art
 * listeners that follow.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.StartElementListener;

import com.pelvazo.common.twapi.ApiResult;

import org.xml.sax.Attributes;

final class HashtagStartListener implements StartElementListener {
    final CatSearchParser outer;

	 HashtagStartListener(CatSearchParser outer)
	{
		this.outer = outer;
	}

	public void start(Attributes attributes) {
        // The item is added to the all-items and hashtag collections, and HASHTAGS is added to the
        // categories once for each hashtag element.
        outer.currentItem = new CatSearchResult.Hashtag();
        ((CatSearchResult)((ApiResult)outer.getResult()).getData()).getItems().add(outer.currentItem);
        ((CatSearchResult)((ApiResult)outer.getResult()).getData()).getHashtags().add((CatSearchResult.Hashtag)outer.currentItem);
        ((CatSearchResult)((ApiResult)outer.getResult()).getData()).getCategories().add(CatSearchRequest.Category.HASHTAGS);
    }
}
