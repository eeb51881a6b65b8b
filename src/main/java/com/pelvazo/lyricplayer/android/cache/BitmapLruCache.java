/*
 * Measures each cached BitmapEntry by its bitmap's bytes, so the maxSize given to the constructor
 * caps the total bytes held rather than the number of entries.
 */
package com.pelvazo.lyricplayer.android.cache;

import android.os.Build;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache {

	final BitmapMemoryCache owner;
	
    BitmapLruCache(BitmapMemoryCache o, int maxSize) {
    	super(maxSize);
    	this.owner = o;
    }
    
	@Override
	protected int sizeOf(Object key, Object v) {
		int size;
    	BitmapEntry entry = (BitmapEntry)v;
		// getByteCount exists only from API 12; older releases use row bytes times height, which
		// gives the same pixel byte total.
		if (Build.VERSION.SDK_INT >= 12 /* Honeycomb MR1 */) {
			size = entry.bitmap.getByteCount();
		} else {
			size = entry.bitmap.getRowBytes() * entry.bitmap.getHeight();
		}
		return size;
	}   

}
