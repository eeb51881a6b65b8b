/*
 * Holds one instance of each cache and builds it on first getter call, passing every cache the
 * same DataCacheManager. refreshAll goes through the getters, so it also creates any cache not yet
 * built before refreshing or clearing it.
 */
package com.pelvazo.lyricplayer.android.cache;

import com.pelvazo.lyricplayer.android.cache.songmatch.MatchCache;

/**
 * Class that serves as a facade to all implemented cache classes in the package.
 * Each cache is created lazily on first access.
 */
public final class CacheManager {

	/**
	 * Shared by all the caches created here; each constructor receives this same manager.
	 */
	private DataCacheManager context;
	
	private PlaybackCache playbackCache;
	private ActiveSongBoxCache songboxCache;
	private MatchCache playlistCache;
	private NewsCache newsCache;	
	private MentionsCache chartCache;
	
	public CacheManager(DataCacheManager manager) {
		this.context = manager;
	}

	/**
	 * Method that will refresh or clear all caches
	 */
	public final void refreshAll() {
		// The songbox, playback and news caches are refreshed, while the playlist match and chart
		// caches are emptied with clear() instead.
		getSongboxCache().refresh();
		getPlaybackCache().refresh();
		getPlaylistCache().clear();
		getNewsCache().refresh();
		getChartCache().clear();
	}
	
	public final ActiveSongBoxCache getSongboxCache() {
		if (songboxCache == null) {
			songboxCache = new ActiveSongBoxCache(context);
		}
		return songboxCache;
	}	
	
	public final PlaybackCache getPlaybackCache() {
		if (playbackCache == null) {
			playbackCache = new PlaybackCache(context);
		}
		return playbackCache;
	}
	
	public final MatchCache getPlaylistCache() {
		if (playlistCache == null) {
			playlistCache = new MatchCache(context);
		}
		return playlistCache;
	}
	
	public final NewsCache getNewsCache() {
		if (newsCache == null) {
			newsCache = new NewsCache(context);
		}
		return newsCache;
	}

	public final MentionsCache getChartCache() {
		if (chartCache == null) {
			chartCache = new MentionsCache(context);
		}
		return chartCache;
	}
	
	/**
	 * Turns the songbox cache's enabled flag on, creating that cache first if needed.
	 */
	public final void forceRefreshSongbox() {
		getSongboxCache().setEnabled(true);
	}

}
