/*
 * Adapts BaseCacheArrayItem.compareItems to the Comparator interface, so that item's Serializable
 * entries can be sorted by its own rules.
 */
package com.pelvazo.lyricplayer.android.cache;

import java.io.Serializable;
import java.util.Comparator;

final class ItemComparator implements Comparator<Serializable> {

	final BaseCacheArrayItem owner;
	
	ItemComparator(BaseCacheArrayItem o) {
		owner = o;
	}
	
	@Override
	public int compare(Serializable left, Serializable right) {
		return owner.compareItems(left, right);
	}		
}
