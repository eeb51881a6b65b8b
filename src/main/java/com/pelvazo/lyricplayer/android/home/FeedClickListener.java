/*
 * Switches the staggered dashboard to another feed when a view is clicked, taking the target
 * DashboardFeed from the view's tag and passing it with the fragment to
 * ViewPagerFragmentDashboardStaggered.setFeed.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

final class FeedClickListener implements View.OnClickListener
{
    final ViewPagerFragmentDashboardStaggered staggeredFragment;
    
    FeedClickListener(ViewPagerFragmentDashboardStaggered staggeredFragment)
    {
        this.staggeredFragment = staggeredFragment;
    }
    
    @Override
    public final void onClick(View v)
    {
        Object tag = v.getTag();
        // Clicks on views whose tag is not a DashboardFeed do nothing.
        if(tag instanceof DashboardFeed)
        {
            DashboardFeed feed = (DashboardFeed)tag;
            ViewPagerFragmentDashboardStaggered.setFeed(this.staggeredFragment, feed);
        }
    }
}
