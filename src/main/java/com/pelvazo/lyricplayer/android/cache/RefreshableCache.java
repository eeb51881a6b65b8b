package com.pelvazo.lyricplayer.android.cache;

import java.io.Serializable;

/**
 * Class that provides functionality for caches that can be refreshed
 * by the server. Used by the ActiveSongBox and Trending caches.
 */
public abstract class RefreshableCache<V extends Serializable> extends BaseCacheArrayItem<V> {

	/**
	 * Starts false; only setEnabled changes it.
	 */
	private boolean enabled;
	/**
	 * -1 means no interval has been reported yet.
	 */
	private int refreshInterval = -1;

	public RefreshableCache(DataCacheManager manager) {
		super(manager);
	}
	
	/**
	 * Returns the refresh interval last reported by the server, or -1 if none.
	 **/
    public final int queryAll() {
    	return this.refreshInterval;
    }

	/**
	 * Updates the refresh interval reported by the server.
	 * 
	 * @param refreshInterval the new interval
	 */
    protected final void setRefreshInterval(int refreshInterval) {
    	// Only a changed value is stored; reporting the same interval again does nothing.
    	if (this.refreshInterval != refreshInterval) {
    		// debug message that is built but not output
    		new StringBuilder().append(getClass().getSimpleName()).append("::setRefreshInterval: new=").append(refreshInterval).append(" was=").append(this.refreshInterval);
    		this.refreshInterval = refreshInterval;
    	}
    }

	/**
	 * Network data stays up to date for the interval the server reported (seconds); without one, a
	 * load, such as a refresh of the feed, asks the network again.
	 */
	@Override
	protected long getRefreshInterval() {
		return refreshInterval > 0 ? refreshInterval * 1000L : 0L;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
