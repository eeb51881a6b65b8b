/*
 * Carries the start and count of a trending query to onNetworkData alongside the items returned
 * for that range.
 */
package com.pelvazo.lyricplayer.android.cache;

public final class TrendingOptions extends CacheOptions {

	public int start;
	public int count;
	
	protected TrendingOptions() {
	}
	
    public static TrendingOptions create(int start, int count) {
    	TrendingOptions options = new TrendingOptions();
		options.start = start;
		options.count = count;
		return options;
	}
}
