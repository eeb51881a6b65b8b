/*
 * Starts loading the next page when scrolling nears the end of the list, and forwards scroll
 * callbacks to the fragment's optional scrollListener. onScroll checks for the end only while the
 * list is moving; on platform versions below 9, the start of a touch scroll is checked as well,
 * and a scroll-to-end signal from onScrollEnabledChanged also triggers a load. Each path requires
 * shouldLoadMore(true), so after a failed load, scrolling does not start another; the retry row
 * does that through RetryClickListener.
 */
package com.pelvazo.lyricplayer.android.home;

import android.os.Build;
import android.widget.AbsListView;

import com.pelvazo.common.view.ScrollEnabledListener;

final class FeedPageScrollListener implements ScrollEnabledListener
{
    final DashboardFragment2 dashboardFragment;
    /**
     * Starts idle; onScroll reads it to ignore scroll events that arrive while the list is at
     * rest.
     */
    private int lastScrollState;
    
    FeedPageScrollListener(DashboardFragment2 dashboardFragment)
    {
        this.dashboardFragment = dashboardFragment;
        
        this.lastScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }
    
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // only intercept changing regions
        if(scrollState != this.lastScrollState)
        {
            this.lastScrollState = scrollState;
            
            // on older platforms also check for loading more when touch scrolling starts
            if(Build.VERSION.SDK_INT < 9)
            {
                if(this.dashboardFragment.shouldLoadMore(true) && lastScrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                {
                    int itemCount = view.getCount();
                    int visibleCount = view.getChildCount();
                    int firstVisible = view.getFirstVisiblePosition();
                    
                    // The counts come from the list, so they include the header and special rows.
                    // Example: pageSize 10, 20 rows, 5 visible and the first at 6 give 5 + 6 + 9 =
                    // 20 >= 20, so the next page is requested.
                    if(itemCount > 0 && visibleCount + firstVisible + (this.dashboardFragment.feedModel.pageSize-1) >= itemCount)
                    {
                        if(this.dashboardFragment.shouldLoadMore(false))
                        {
                            // append loading spinner and start loading the next page
                            this.dashboardFragment.feedModel.loadNextPage();
                            this.dashboardFragment.updateLoadingState();
                        }
                    }
                }
            }
        }
        
        // propagate when necessary
        if(this.dashboardFragment.scrollListener != null) this.dashboardFragment.scrollListener.onScrollStateChanged(view, scrollState);
    }
    
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                        int totalItemCount)
    {
        // The same threshold as the touch-scroll check, but applied only while the list is moving,
        // so scroll callbacks that arrive from layout at rest do not start a load.
        if(this.lastScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && totalItemCount > 0 && firstVisibleItem + visibleItemCount + (this.dashboardFragment.feedModel.pageSize-1) >= totalItemCount)
    	{
    		if(this.dashboardFragment.shouldLoadMore(true))
    		{
    		    // append loading spinner and start loading the next page
    			if(this.dashboardFragment.shouldLoadMore(false))
    			{
    				// After the model starts the next page, updateLoadingState rebinds the rows so
    				// the EXPANDING row shows.
    				this.dashboardFragment.feedModel.loadNextPage();
    				this.dashboardFragment.updateLoadingState();
    			}
    		}
    	}
        
        if(this.dashboardFragment.scrollListener != null) this.dashboardFragment.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
    
    @Override
    public final void onScrollEnabledChanged(boolean scrollToEnd)
    {
        // Loads the next page only when called with scrollToEnd true and the last load did not
        // fail.
        if(scrollToEnd && this.dashboardFragment.shouldLoadMore(true))
        {
            if(this.dashboardFragment.shouldLoadMore(false))
            {
                // append loading spinner and start loading the next page
                this.dashboardFragment.feedModel.loadNextPage();
                this.dashboardFragment.updateLoadingState();
            }
        }
    }
}
