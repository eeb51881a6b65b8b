/*
 * Opens the language_cache database, version 2, adding no queries of its own.
 */
package com.pelvazo.lyricplayer.android.cache.db;

import android.content.Context;

public final class LanguageDbCache extends CacheDatabase {

	public LanguageDbCache(Context context) {
		super(context, "language_cache", 2);
	}

}
