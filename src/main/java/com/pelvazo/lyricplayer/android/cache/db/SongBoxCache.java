/*
 * Opens song_box_cache, version 11; MentionsCache also stores mentions in its tableMentions table.
 */
package com.pelvazo.lyricplayer.android.cache.db;

import android.content.Context;

public final class SongBoxCache extends CacheDatabase {

	public SongBoxCache(Context context) {
		super(context, "song_box_cache", 11);
	}

}
