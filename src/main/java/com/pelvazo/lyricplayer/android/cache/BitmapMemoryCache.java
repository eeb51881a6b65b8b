package com.pelvazo.lyricplayer.android.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.pelvazo.common.view.BitmapCache;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * implements non-persisted in-memory bitmap cache
 * 
 */
public final class BitmapMemoryCache implements BitmapCache {
	
	/**
	 * Values are BitmapEntry objects keyed by "ordinal_uri".
	 */
	private LruCache<String, BitmapEntry> lruCache;
		
	/**
	 * Bitmap cache constructor
	 */
	public BitmapMemoryCache(Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		// The budget is one eighth of the app's memory class, in bytes. Example: a memory class of
		// 64 gives 64 * 1024 * 1024 / 8 = 8388608 bytes.
		int bytes = am.getMemoryClass() * 1024 * 1024 / 8;
		this.lruCache = new BitmapLruCache(this, bytes);
	}
	
	/**
	 * Method for retrieving a cached bitmap. Expired entries are removed.
	 * 
	 * @param uri the bitmap uri
	 * @return the bitmap
	 */
	@Override
	public Bitmap getBitmap(BitmapType type, String uri) {
		Bitmap bitmap = null;
		String key = makeKey(type, uri);
		BitmapEntry entry = this.lruCache.get(key);
		// An expired entry is removed on read and null is returned, while expiresAt 0 never
		// expires. elapsedRealtime is monotonic, so wall clock changes do not affect expiry.
		if (entry != null) {
			// check for expiration
			if (entry.expiresAt > 0 && entry.expiresAt <= SystemClock.elapsedRealtime()) {
				this.lruCache.remove(key);
			} else {
				bitmap = entry.bitmap;
			}
		}
		return bitmap;
	}
	
	/**
	 * Method for caching bitmap.
     *
	 * @param type type of bitmap to be persisted
	 * @param uri the bitmap uri
	 * @param bitmap bitmap data; if null, the entry is removed
	 * @param ttl time to live in milliseconds, 0 or less for no expiration
	 */
	@Override
	public void putBitmapWithTtl(BitmapType type, String uri, Bitmap bitmap, long ttl) {
		String key = makeKey(type, uri);
		// A null bitmap removes the entry instead of storing one.
		if (bitmap == null) {
			this.lruCache.remove(key);
		} else {
			// A ttl of 0 or less stores expiresAt 0, which getBitmap treats as no expiry. Example:
			// a ttl of 1000 at elapsedRealtime 5000 expires at 6000.
			long expiresAt = (ttl > 0) ? SystemClock.elapsedRealtime() + ttl : 0;
			BitmapEntry entry = new BitmapEntry(bitmap, expiresAt);
			this.lruCache.put(key, entry);
		}
	}

	/**
	 * Method for caching a bitmap with a ttl of 24 hours.
     *
	 * @param type type of bitmap to be persisted
	 * @param uri the bitmap uri
	 * @param bitmap bitmap data
	 */
	@Override
	public void putBitmap(BitmapType type, String uri, Bitmap bitmap) {
		// ttl of 24 hours
		putBitmapWithTtl(type, uri, bitmap, DateUtils.DAY_IN_MILLIS);
	}

	/**
	 * Method for removing from cache the bitmap for a particular uri.
     *
	 * @param type type of bitmap to be removed
	 * @param uri the bitmap uri
	 */
	public void remove(BitmapType type, String uri) {
		String key = makeKey(type, uri);
		this.lruCache.remove(key);
	}
	
	/**
	 * Create a bitmap key based on its type and location
	 * @param type of bitmap, can be null
	 * @param uri location of bitmap
	 * @return the key in the format "type_uri"
	 */
	private String makeKey(BitmapType type, String uri) {
		
		// A null type uses ordinal 0, so it shares keys with the first BitmapType constant.
		// Example: ordinal 2 and uri "a.png" give "2_a.png".
		return new StringBuilder().append(Integer.toString(type != null ? type.ordinal() : 0)).append("_").append(uri).toString();
	}

	/**
	 * Method that removes all bitmaps whose key starts with the key for type and uri
	 * @param type type of bitmap
	 * @param uri the bitmap uri.  If empty, return 0
	 * @return number of removed entries
	 */
    @Override
    public final int getBitmapAge(BitmapType type, String uri) {
        int age = 0;
        if (!TextUtils.isEmpty(uri)) {
            // Keys are collected first and removed afterwards, so the map is not changed while its
            // entry set is iterated.
            ArrayList<String> keysToDelete = new ArrayList<String>();
            Set<Map.Entry<String, BitmapEntry>> keys = this.lruCache.snapshot().entrySet();
            keysToDelete.ensureCapacity(keys.size());
            String key = makeKey(type, uri);
            for (Map.Entry<String, BitmapEntry> entry : keys) {
                String k = entry.getKey();
                // This is a prefix match, so any longer uri that starts with this one is removed
                // too.
                if (k.startsWith(key)) {
                    keysToDelete.add(k);                   
                }
            }
            for (String k : keysToDelete) {
                if (this.lruCache.remove(k) != null) age++;
            }
        }
        return age;
    }

    /**
     * Method that will remove in-memory bitmap for a given bitmap parameter
     * @param bitmap the bitmap to remove
     */
	public void removeBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			String bitmapKey = null;
			for (Map.Entry<String, BitmapEntry> entry : this.lruCache.snapshot().entrySet()) {
				// Matches by reference, not equals. The scan is linear in cache size, and only the
				// first matching entry is removed.
				if (entry.getValue().bitmap == bitmap) {
					bitmapKey = entry.getKey();
					break;
				}
			}
			
			// bitmapKey stays null when no entry holds the bitmap.
			if (!TextUtils.isEmpty(bitmapKey)) {
				this.lruCache.remove(bitmapKey);
			}
		}
	}
	
	/**
	 * Method that removes all entries in in-memory bitmap cache
	 */
	public void clear() {
		this.lruCache.evictAll();
	}

}
