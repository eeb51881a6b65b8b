/*
 * Turns pager page selections into page switches, deferring them while the pager is moving.
 * onPageSelected handles a page at once when the pager is idle; otherwise it stores the page, and
 * onPageScrollStateChanged handles the stored page once the state returns to idle.
 * handlePageSelected hides the old top fragment and updates the shared page index. It then shows
 * the new top fragment, restores it with the old fragment's class name and tells the outer
 * fragment that its pages changed.
 */
package com.pelvazo.lyricplayer.android.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.pelvazo.lyricplayer.resources.IdRes;

final class PageChangeListener implements OnPageChangeListener {
    /**
     * Page waiting for the pager to become idle; -1 means none.
     */
    private int pendingPage;
    
    final ViewPagerFragment outer;
    
    PageChangeListener(ViewPagerFragment outer) {
        this.outer = outer;
        pendingPage = -1;
    }

    // Scroll state changed; 0 is idle.
    @Override
    public final void onPageScrollStateChanged(int state) {
        if (state == 0 && pendingPage >= 0) {
            int v = pendingPage;
            // Cleared before handling, so the stored page is handled only once.
            pendingPage = -1;
            handlePageSelected(v);
        }
        outer.getNavigator().getTopPagerFragment();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    
    private void handlePageSelected(int idx) {
        new StringBuilder("ViewPagerFragment::mPageChangeListener::handlePageSelected: new.idx=").append(idx)
                .append(" was=").append(outer.pageState.getCurrentIndex());
        // Stays null when the index is unchanged, so restoreFragment then gets no previous tag.
        String tag = null;
        ScreenNavigator controller = outer.getNavigator();
        if (outer.pageState.getCurrentIndex() != idx) {
            // save previous/current (old) tag.
            Fragment prev = controller.getTopPagerFragment();
            tag = prev.getClass().getCanonicalName();
            
            // notify and make false.
            ViewPagerFragment.setFragmentVisible(prev, false);
        }
        
        // setup consequences of new page.

        outer.pageState.setCurrentIndex(idx);
        Fragment cur = controller.getTopPagerFragment();
        
        ViewPagerFragment.setFragmentVisible(cur, true);
        controller.restoreFragment(cur, tag);
        
        outer.onPagesChanged();
    }

    // Page selected; handled now when the pager is idle, else once scrolling stops.
    @Override
    public final void onPageSelected(int pageNumber) {
        new StringBuilder(">>FV onPageSelected mCurrentPageIndex=").append(outer.pageState.getCurrentIndex())
                .append(", new pageNumber=").append(pageNumber);
        View v = outer.getView();
        // A missing view counts as idle (0).
        if ((v != null ?((ViewPager)v.findViewById(IdRes.pager)).getScrollState() :0) == 0) {
            pendingPage = -1;
            handlePageSelected(pageNumber);
        } else {
            pendingPage = pageNumber;
        }
    }
}
