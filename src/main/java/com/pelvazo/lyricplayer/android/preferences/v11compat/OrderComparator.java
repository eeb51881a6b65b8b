/*
 * Sorts preferences ascending by order. Equal orders compare as 0, so a stable sort keeps them in
 * insertion order.
 */
package com.pelvazo.lyricplayer.android.preferences.v11compat;

import java.util.Comparator;

public final class OrderComparator implements Comparator {
	public final int compare(Object lhs, Object rhs) {
		TWPreference left = (TWPreference)lhs;
		TWPreference right = (TWPreference)rhs;
		return left.getOrder() > right.getOrder() ? 1
				: left.getOrder() == right.getOrder() ? 0 : -1;
	}
}
