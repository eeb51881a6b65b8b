/*
 * Popular dashboard feed: hands TrendingFeedItem the POPULAR feed id, the caller's maxCount, the
 * POPULAR trending feed, its string resource and its analytics screen.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.cache.TrendingCache;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

public final class PopularDashboardFeed extends TrendingFeedItem {
    public PopularDashboardFeed(int maxCount) {
        super(DashboardFeed.POPULAR, maxCount, TrendingCache.Feed.POPULAR, R.string.popular,
                PelvaZoAnalytics.TwAnalyticScreen.SONGBOX_TRENDING);
    }
}
