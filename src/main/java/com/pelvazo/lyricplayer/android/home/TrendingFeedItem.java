/*
 * Dashboard feed descriptor for one trending feed; it fixes the trending item layout and constant
 * arguments for its parent and looks up its data in the shared feed cache.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.cache.RefreshableCache;
import com.pelvazo.lyricplayer.android.cache.TrendingCache;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

public class TrendingFeedItem extends DashboardFeedDesc {

    public final TrendingCache.Feed trendingFeed;

    public TrendingFeedItem(DashboardFeed dashboard, int unit, TrendingCache.Feed trendingFeed, int order,
                            PelvaZoAnalytics.TwAnalyticScreen screen) {
        super(dashboard, false, unit, com.pelvazo.lyricplayer.R.layout.dashboard2_feeddataitem_trending,
                8, 2, order, screen);
        this.trendingFeed = trendingFeed;
    }

    @Override
    public final RefreshableCache<SongboxListItemInfo> getCache() {
        // Goes through the inherited listener, so the provider must be set before this is called;
        // each call asks the cache manager again for this feed's cache.
        return listener.getFeedCache().getTrendingCache(trendingFeed);
    }
}
