/*
 * Sorts news items with NewsCache.compareItems, the ordering mergeData applies to both rebuilt and
 * merged lists.
 */
package com.pelvazo.lyricplayer.android.cache;

import com.pelvazo.common.twapi.model.NewsFeedResponse;

import java.util.Comparator;

final class NewsComparator implements Comparator<NewsFeedResponse.Base> {

	final NewsCache owner;
	
	NewsComparator(NewsCache o) {
		owner = o;
	}
	
	@Override
	public int compare(NewsFeedResponse.Base item1, NewsFeedResponse.Base item2) {
		return owner.compareItems(item1, item2);
	}		
}
