/*
 * Orders Pairs by String key, then by String value when the keys tie. Null keys or values sort
 * first through compareNullable. Keys and values must be Strings, or the casts throw
 * ClassCastException.
 */
package com.pelvazo.common;

import java.util.Comparator;

public final class PairComparator implements Comparator {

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
			if( result == 0 )
			{
				String value1 = (String)p1.getValue();
				String value2 = (String)p2.getValue();
				result = StringUtils.compareNullable(value1, value2);
			}
		}
		return result;
	}

}
