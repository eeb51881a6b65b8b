/*
 * Opens the news_cache database, version 15, adding no queries of its own.
 */
package com.pelvazo.lyricplayer.android.cache.db;

import android.content.Context;

public final class NewsCache extends CacheDatabase {

	public NewsCache(Context context) {
		super(context, "news_cache", 15);
	}

}
