/*
 * Tells NewsCache.mergeData whether network data replaces the cached list (true) or is merged into
 * it.
 */
package com.pelvazo.lyricplayer.android.cache;

public final class NewsOptions extends CacheOptions {

	public boolean refresh;
	
	protected NewsOptions() {
	}
	
    public static NewsOptions create(boolean refresh) {
		NewsOptions options = new NewsOptions();
		options.refresh = refresh;
		return options;
	}
}
