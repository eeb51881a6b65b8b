/*
 * Relays feed model events to the owning DashboardFeedFragment. A registered item only refreshes
 * the progress views. An unregistered item also redraws the grid, and scrolls it to the top when
 * the model holds no page. The listener also hands the model the activity's cache manager.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;

final class ModelChangeListener implements DashboardFeedProvider
{
  final DashboardFeedFragment owner;
  ModelChangeListener(DashboardFeedFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public final void registerItem(DashboardFeedDesc desc)
  {
    this.owner.updateViews();
  }

  @Override
  public final void unregisterItem(DashboardFeedDesc desc)
  {
    ((StaggeredFeedAdapter)this.owner.getListAdapter()).notifyDataSetChanged();
    this.owner.updateViews();
    if (!this.owner.dataModel.hasPage())
    {
      this.owner.getGridView().setSelectionToTop();
    }
  }

  @Override
  public final DataCacheManager getFeedCache()
  {
    return ((MainTabbedActivity)owner.getActivity()).getCacheManager();
  }
}
