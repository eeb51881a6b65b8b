package com.pelvazo.lyricplayer.android.lyricart.filters;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Simple image filter.
 */
public interface ImageFilter {
	public FilterType getType();
	
	/** 
	 * Applies the filter and returns the result.
	 * May return a new Bitmap.
	 * The general contract is that the source Bitmap is left untouched.
	 */
	public Bitmap applyFilter(Bitmap source);	
	/**
	 * options may be null. The filters here treat the one-argument form as passing null.
	 */
	public Bitmap applyFilter(Bitmap source, Bundle options);
	/**
	 * The filters here return null for a size of zero or less, or on failure.
	 */
	public Bitmap createSample(int bitmapSize);
}
