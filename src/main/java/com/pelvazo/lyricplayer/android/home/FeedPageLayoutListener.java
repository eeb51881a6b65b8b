/*
 * After each global layout of the header spacer, keeps the list from jumping once setSpacerHeight
 * has changed the spacer's height: when scrollRestorePending is set, it re-pins the first visible
 * row at its current offset.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

final class FeedPageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final DashboardFragment2 dashboardFragment;
    
    FeedPageLayoutListener(DashboardFragment2 dashboardFragment)
    {
        this.dashboardFragment = dashboardFragment;
    }
    
    @Override
    public final void onGlobalLayout()
    {
        // Acts only on a pending restore and while the fragment still has a view, since the
        // listener can fire around view teardown.
        if(this.dashboardFragment.scrollRestorePending && this.dashboardFragment.getView() != null)
        {
            ListView lv = this.dashboardFragment.getListView();
            
            // The flag is cleared before repositioning, so the layout that setSelectionFromTop
            // triggers does not run the restore again.
            this.dashboardFragment.scrollRestorePending = false;
            
            // keep the first visible item at its position
            int firstItem = lv.getFirstVisiblePosition();
            View firstChild = lv.getChildAt(0);
            if(firstChild != null)
            {
                lv.setSelectionFromTop(firstItem, firstChild.getTop());
            }
        }
    }
}
