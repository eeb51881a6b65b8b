package com.pelvazo.common.view;

import android.graphics.Bitmap;

/**
 * Defines a generic bitmap cache interface.
 *
 */
public interface BitmapCache {
	/**
	 * Gets a bitmap from the cache.
	 * 
	 * @param bitmapType  The BitmapType for the bitmap.
	 * @param url  The URL for the bitmap.
	 * @return  Returns a non-null bitmap if it exists in the cache. Else, returns null.
	 */
	Bitmap getBitmap(BitmapType bitmapType, String url);
	
	/**
	 * Gets the age of a bitmap. 
	 * 
	 * @param bitmapType  The BitmapType for the bitmap.
	 * @param url  The URL for the bitmap.
	 * @return  Returns the age of the bitmap.
	 */
	int getBitmapAge(BitmapType bitmapType, String url);

	/**
	 * Puts the bitmap in the cache with the default TTL.
	 * 
	 * @param bitmapType  The BitmapType for the bitmap.
	 * @param url  The URL for the bitmap.
	 */
	void putBitmap(BitmapType bitmapType, String url, Bitmap bitmap);

	/**
	 * Puts the bitmap in the cache with the specified TTL.
	 * 
	 * @param bitmapType  The BitmapType for the bitmap.
	 * @param url  The URL for the bitmap.
	 */
	void putBitmapWithTtl(BitmapType bitmapType, String url, Bitmap bitmap, long ttlMaxMs);

	void remove(BitmapType bitmapType, String url);

	/**
	 * Defines the type of bitmap we are downloading so that we
	 * are able to uniquely identify the requester. 
	 */
	enum BitmapType {
		/**
		 * Every cache method takes a type together with a URL, so the same URL under two types
		 * addresses separate entries.
		 */
		COVER,
		COVER_DEFAULT,
		
		AVATAR_MY,
		AVATAR_OTHER,

		URL,
		
		ARTIST_IMAGE,
		
		LYRICART_UI,
		LYRICART_GENERIC,
		
		SCALED_UI
	}

}
