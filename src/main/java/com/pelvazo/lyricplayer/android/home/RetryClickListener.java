package com.pelvazo.lyricplayer.android.home;

import android.view.View;

/**
 * With no items, the whole feed is reloaded. Otherwise the failed next page is requested again;
 * the non-strict check lets a previous error pass.
 */
final class RetryClickListener implements View.OnClickListener
{
    final DashboardFragment2 dashboardFragment;
    
    RetryClickListener(DashboardFragment2 dashboardFragment)
    {
        this.dashboardFragment = dashboardFragment;
    }
    
    @Override
    public final void onClick(View v)
    {
        if(this.dashboardFragment.feedModel.items.isEmpty())
        {
            // if there's no content, just do a classic reload
            this.dashboardFragment.reload();
        }
        else if(this.dashboardFragment.shouldLoadMore(false))
        {
            // append loading spinner and start loading the next page
            this.dashboardFragment.feedModel.loadNextPage();
            this.dashboardFragment.updateLoadingState();
        }
    }
}
