/*
 * Orders Pairs by their String keys alone, with null keys first, so pairs with equal keys compare
 * as 0 whatever their values.
 */
package com.pelvazo.common;

import java.util.Comparator;

public final class PairKeyComparator implements Comparator {

	public final int compare(Object lhs, Object rhs) {
		Pair p1 = (Pair)lhs;
		Pair p2 = (Pair)rhs;
		int result = 0;
		if( p1 == null && p2 == null )
			result = 0;
		else
		{
			String key1 = (String)p1.getKey();
			String key2 = (String)p2.getKey();
			result = StringUtils.compareNullable(key1, key2);
		}
		return result;
	}

}
