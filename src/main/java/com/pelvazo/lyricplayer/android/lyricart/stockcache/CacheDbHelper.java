/*
 * Passes the name "cache_lyricart_stockimages" and version 2 to CacheDatabase, and remembers the
 * owning StockImageCache.
 */
package com.pelvazo.lyricplayer.android.lyricart.stockcache;

import android.content.Context;

import com.pelvazo.lyricplayer.android.cache.db.CacheDatabase;

final class CacheDbHelper extends CacheDatabase {

	final StockImageCache owner;
	
	public CacheDbHelper(final StockImageCache owner, final Context context) {  
		super(context, "cache_lyricart_stockimages", 2);
        this.owner = owner;
    }
	
}
