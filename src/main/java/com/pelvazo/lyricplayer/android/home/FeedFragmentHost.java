/*
 * Lets feed listeners reach their page fragment: its feed, its loader, its item view binding and a
 * refresh, without knowing the concrete fragment class.
 */
package com.pelvazo.lyricplayer.android.home;

import android.support.v4.app.Fragment;
import android.view.View;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.fragments.AnalyticsScreenProvider;

/*package*/ interface FeedFragmentHost {
  
  public void bindItemView(View v, SongboxListItemInfo sbi);
  
  public AnalyticsScreenProvider getFeedLoader();
  public Fragment asFragment();
  public DashboardFeedDesc getFeed();
  
  public void refreshFeed();
}
