/*
 * Contract for an owner that supplies the feed cache and tracks feed descriptors as they are
 * registered and unregistered.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.lyricplayer.android.cache.DataCacheManager;

public interface DashboardFeedProvider {

    DataCacheManager getFeedCache();

    void registerItem(DashboardFeedDesc feed);

    void unregisterItem(DashboardFeedDesc feed);
}
