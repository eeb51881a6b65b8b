package com.pelvazo.common.lookup.sort;

import com.pelvazo.common.model.SongInfo;

import java.util.Comparator;

/**
 * Raw comparator that orders by the title field, ignoring case; both arguments must be SongInfo or
 * the cast throws.
 */
public final class SongTitleComparator implements Comparator {
	@Override
	public int compare(Object object1, Object object2) {
		SongInfo songInfo1 = (SongInfo) object1;
		SongInfo songInfo2 = (SongInfo) object2;
		return songInfo1.title.compareToIgnoreCase(songInfo2.title);
	}

}
