/*
 * Carries the start and count of a songbox query to onNetworkData alongside the items returned for
 * that range.
 */
package com.pelvazo.lyricplayer.android.cache;

public final class SongboxOptions extends CacheOptions {

	public int start;
	public int count;
	
	protected SongboxOptions() {
	}
	
    public static SongboxOptions create(int start, int count) {
		SongboxOptions options = new SongboxOptions();
		options.start = start;
		options.count = count;
		return options;
	}
}
