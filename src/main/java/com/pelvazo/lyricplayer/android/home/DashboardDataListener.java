package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;

/**
 * Routes feed model callbacks to the fragment. It expects the fragment to be attached to a
 * MainTabbedActivity.
 */
final class DashboardDataListener implements DashboardFeedProvider
{
    final DashboardFragment2 dashboardFragment;
    
    DashboardDataListener(DashboardFragment2 dashboardFragment)
    {
        this.dashboardFragment = dashboardFragment;
    }
    
    @Override
    public final void registerItem(DashboardFeedDesc desc)
    {
        // A registered item only changes the loading indicators; the list rows are not rebuilt
        // here. A page whose screen went to the back stack has no view to show them in.
        if(this.dashboardFragment.getView() == null) return;
        this.dashboardFragment.updateLoadingState();
    }
    
    @Override
    public final void unregisterItem(DashboardFeedDesc desc)
    {
        // A page whose screen went to the back stack has no view; it shows the items when it comes back.
        if(this.dashboardFragment.getView() == null) return;
        // refresh UI
        this.dashboardFragment.getDashboardAdapter().notifyDataSetChanged();
        this.dashboardFragment.updateLoadingState();
        
        // without a loaded page, jump back to the first item
        if(!this.dashboardFragment.feedModel.hasPage())
        {
            // With no page left, the list is reset to the top so it does not point past the
            // remaining rows.
            this.dashboardFragment.getListView().setSelection(0);
        }
    }
    
    @Override
    public final DataCacheManager getFeedCache()
    {
        return ((MainTabbedActivity)this.dashboardFragment.getActivity()).getCacheManager();
    }
}
