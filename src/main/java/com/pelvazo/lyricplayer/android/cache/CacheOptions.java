package com.pelvazo.lyricplayer.android.cache;

/**
 * Class that is passed as argument to onNetworkData() method in each specific
 * item cache. Subclasses hold specific information about the queried item.
 */
public class CacheOptions {
    
	/**
	 * Protected, so options are only created through subclasses and their static create methods.
	 */
	protected CacheOptions() {
	}
}
