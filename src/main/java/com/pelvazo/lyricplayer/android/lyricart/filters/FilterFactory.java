/*
 * Contract for turning a FilterType into a matching ImageFilter instance.
 */
package com.pelvazo.lyricplayer.android.lyricart.filters;

public interface FilterFactory {
	public ImageFilter createFilter(FilterType type);
}
