/*
 * Connects feed descriptors to a DashboardFragment. Register and unregister events matter only for
 * the fragment's current feed, and they refresh its loading state; unregister redraws the list
 * first. The feed cache comes from the hosting activity.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;

//FOR DashboardFragment 

final class DashboardFeedCallbacks implements DashboardFeedProvider {
  
  final DashboardFragment fragment;
  
  /*package*/ DashboardFeedCallbacks(DashboardFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void registerItem(DashboardFeedDesc feedDesc) {
    if (this.fragment.feed == feedDesc.feed) {
      this.fragment.updateLoadingState();
    }
  }
  
  @Override
  public final void unregisterItem(DashboardFeedDesc feedDesc) {
    if (this.fragment.feed == feedDesc.feed) {
      ((DashboardAdapter) fragment.getListAdapter()).notifyDataSetChanged();
      this.fragment.updateLoadingState();
    }
  }
  
  @Override
  public final DataCacheManager getFeedCache() {
    // The cast requires the fragment to be attached to a MainTabbedActivity.
    return ((MainTabbedActivity) this.fragment.getActivity()).getCacheManager();
  }

}
