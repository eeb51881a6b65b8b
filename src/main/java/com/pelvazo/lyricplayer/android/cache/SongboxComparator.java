/*
 * Orders songbox items by ActiveSongBoxCache.compareByName, so list sorting can use that cache's
 * name comparison.
 */
package com.pelvazo.lyricplayer.android.cache;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;

import java.util.Comparator;

final class SongboxComparator implements Comparator<SongboxListItemInfo> {

	final ActiveSongBoxCache owner;
	
	SongboxComparator(ActiveSongBoxCache o) {
		owner = o;
	}
	
	@Override
	public int compare(SongboxListItemInfo l, SongboxListItemInfo r) {
		return owner.compareByName(l, r);
	}		
}
