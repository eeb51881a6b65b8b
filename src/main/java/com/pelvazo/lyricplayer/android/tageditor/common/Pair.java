/*
 * Holds two final values, and compares and hashes by both of them.
 */
package com.pelvazo.lyricplayer.android.tageditor.common;

/**
	 * Immutable pairs
	 */
public final class Pair<F, S> {
	public final F first;

	public final S second;

	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == this) {
			return true;
		} else if (o instanceof Pair) {
			Pair another;
			try {
				another = (Pair) o;
			} catch (ClassCastException ex) {
				return false;
			}
			// Both components must be non-null, because equals is called on them directly.
			return first.equals(another.first)
					&& second.equals(another.second);
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		// For hashes 1 and 2 this gives (1 + 527) * 31 + 2 = 16370; null components are not
		// allowed here either.
		return (first.hashCode() + 527) * 31 + second.hashCode();
	}
	
} // class Pair
