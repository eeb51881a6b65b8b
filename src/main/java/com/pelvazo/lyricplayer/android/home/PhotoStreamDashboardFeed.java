/*
 * Photo stream dashboard feed: hands TrendingFeedItem the PHOTOSTREAM feed id, the caller's
 * maxCount, the PHOTO_STREAM trending feed, its string resource and its analytics screen.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.cache.TrendingCache;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

public final class PhotoStreamDashboardFeed extends TrendingFeedItem {
    public PhotoStreamDashboardFeed(int maxCount) {
        super(DashboardFeed.PHOTOSTREAM, maxCount, TrendingCache.Feed.PHOTO_STREAM, R.string.photo_stream,
                PelvaZoAnalytics.TwAnalyticScreen.COMMUNITY_PHOTO_STREAM);
    }
}
