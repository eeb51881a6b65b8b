/*
 * Describes the logged-in user's songbox feed as a USER DashboardFeedDesc with its own header,
 * item layout, title and analytics screen. Its items come from the songbox cache.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.cache.RefreshableCache;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

public final class UserSongboxFeed extends DashboardFeedDesc {

  public UserSongboxFeed(int resHeader) {
    // With one argument the feed uses the standard feed item layout.
    this(resHeader, Layouts.dashboard2_feeddataitem_feed);
  }

  public UserSongboxFeed(int feedHeaderLayout, int feedItemLayout) {
    super(DashboardFeed.USER, true, feedHeaderLayout, feedItemLayout, 10, 1, StringResources.feed,
        PelvaZoAnalytics.TwAnalyticScreen.SONGBOX_ACTIVE);
  }

  @Override
  public final RefreshableCache<SongboxListItemInfo> getCache() {
    // The cache is looked up through the listener on every call, so the listener has to be set
    // before getCache is used.
    return listener.getFeedCache().getCacheManager().getSongboxCache();
  }
}
