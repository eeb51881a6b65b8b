/*
 * Runs one dashboard feed page as a list fragment: it owns a DashboardFeedDesc model and a
 * DashboardFeedController, and shows the model's items through a FeedPageAdapter, with a header
 * spacer view as the list's first row. onCreate wires the model's listener and restores saved
 * state. onActivityCreated installs the scroll listener, builds the adapter and refreshes the
 * loading indicators. reload, shouldLoadMore and updateLoadingState are shared with the scroll,
 * retry and layout listeners, which reach into the package-visible fields. The model, controller
 * and header spacer are shared between these helpers and the adapter, so they must exist before
 * the adapter or listeners run.
 */
package com.pelvazo.lyricplayer.android.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.view.ListViewExt;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.fragments.AnalyticsScreenProvider;

abstract class DashboardFragment2 extends AbsListFragment implements FeedFragmentHost
{
    private static final String TAG = DashboardFragment2.class.getCanonicalName();
    
    /**
     * The key is built from this class's name, so every subclass saves and restores its model
     * under the same key.
     */
    private static final String FEED_STATE_KEY = TAG + ".feedstate";
    
    // configuration of the fragment
    
    final DashboardFeedDesc feedModel;
    
    // UI elements
    
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new FeedPageLayoutListener(this);
    /**
     * Handed to the adapter, which attaches it to the RETRY row each time that row is bound.
     */
    View.OnClickListener retryClickListener = new RetryClickListener(this);
    
    /**
     * The list header whose height setSpacerHeight controls; spacerView is a view from the
     * inflated layout whose top margin is kept equal to that height.
     */
    private View headerSpacer;
    private View spacerView;
    /**
     * Optional outside listener; FeedPageScrollListener forwards every scroll callback to it after
     * its own load-more check.
     */
    AbsListView.OnScrollListener scrollListener;
    
    // internal state
    
    private Configuration configuration;
    /**
     * Set when the header spacer's height changes; FeedPageLayoutListener clears it on the next
     * global layout and re-pins the first visible row.
     */
    boolean scrollRestorePending;
    
    // contained objects
    
    DashboardFeedController feedController;
    
    public DashboardFragment2(DashboardFeedDesc feedModel)
    {
        this.feedModel = feedModel;
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        this.configuration = new Configuration();
        
        // The listener is attached before state is restored and before the controller is built, so
        // model callbacks reach this page from the start; DashboardDataListener ignores them while
        // no view exists.
        this.feedModel.listener = new DashboardDataListener(this);
        
        if(savedInstanceState != null)
        {
            // Reads back what onSaveInstanceState wrote under the same key.
            this.feedModel.restoreState(savedInstanceState, FEED_STATE_KEY);
        }
        
        // The controller also receives the saved bundle and writes its own state in
        // onSaveInstanceState.
        this.feedController = new DashboardFeedController((MainTabbedActivity)getActivity(), this, savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v;
        int layoutRes = R.layout.dashboard2_page_standalone;
        // The standalone layout is used unless the pager's owner is a ViewPagerFragmentDashboard.
        if(getPager().getOwner() instanceof ViewPagerFragmentDashboard) layoutRes = R.layout.dashboard2_page;
        
        v = inflater.inflate(layoutRes, container, false);
        
        // A new spacer is made for each view; it stays wrap-content tall until setSpacerHeight
        // sets a height, and its layout listener is removed again in onDestroyView.
        this.headerSpacer = new View(getActivity());
        this.headerSpacer.setLayoutParams(new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        this.headerSpacer.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
        
        this.spacerView = v.findViewById(R.id.spacer);
        
        return v;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        
        int changeFlags = this.configuration.updateFrom(newConfig);
        
        new StringBuilder("DashboardFragment::onConfigurationChanged: configChange=").append(Integer.toHexString(changeFlags));
        
        // save scroll position
        AbsListFragment.ListScrolledState state = getListScrollState();
        
        // Rebuilding the adapter recomputes the column count and sizes from the new display
        // metrics. The scroll state is captured first and restored afterwards, so the position
        // survives the rebuild.
        resetAdapter();
        
        // restore scroll and update layout
        setListScrollState(state);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        ListView lv = getListView();
        if(lv != null) lv.setOnScrollListener(new FeedPageScrollListener(this));
        
        // The adapter is built here and not in onCreateView because its constructor inflates a
        // sample item against the list view.
        resetAdapter();
        restoreListState(savedInstanceState);
        
        updateLoadingState();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        
        this.feedModel.saveState(outState, FEED_STATE_KEY);
        
        this.feedController.saveState(outState);
    }
    
    @Override
    public void onShown()
    {
        super.onShown();
        
        // Reloads when idle and either there are no items and no error, or the data is stale. An
        // empty page after a failed load is not reloaded here; the retry row handles that case.
        if(!this.feedModel.isLoading() &&
           (this.feedModel.items.isEmpty() && !this.feedModel.hasError() ||
           this.feedModel.isStale()))
        {
            reload();
        }
    }
    
    @Override
    public void onPause()
    {
        this.feedController.resume();
        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        this.feedController.watchLogin();
    }
    
    @Override
    public void onDestroyView()
    {
        // Stops the controller and cancels any load. onDestroy calls release again, so both calls
        // can run for the same fragment.
        release();
        
        if(this.headerSpacer != null)
        {
            // The listener is removed before the reference is cleared, because afterwards the
            // observer can no longer be reached.
            ViewUtils.removeGlobalLayoutListener(this.headerSpacer.getViewTreeObserver(), this.globalLayoutListener);
        }
        
        this.headerSpacer = null;
        this.spacerView = null;
        
        super.onDestroyView();
    }
    
    @Override
    public void onDestroy()
    {
        release();
        
        super.onDestroy();
    }
    
    @Override
    public PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen()
    {
        return this.feedModel.analyticsScreen;
    }
    
    @Override
    public String getTitle(boolean isActive)
    {
        // The title is the string resource whose id is held in feedModel.offsetUnused; isActive
        // does not affect it.
        return getString(this.feedModel.offsetUnused);
    }
    
    @Override
    public void refreshFeed()
    {
        // Redraws the visible rows so they bind again from the model; the adapter and row count
        // stay as they are.
        getListView().invalidateViews();
    }
    
    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item)
    {
        boolean dispatched = true;
        int menuId = item.getItemId();
        if(menuId == R.id.menu_refresh)
        {
            reload();
        }
        else
        {
            dispatched = false;
        }
        
        // Returns true once the refresh item is handled; any other item goes to the superclass.
        return dispatched ? dispatched : super.onOptionsItemSelected(item);
    }
    
    // -- internal APIs --
    
    public void setScrollListener(AbsListView.OnScrollListener listener)
    {
        this.scrollListener = listener;
    }
    
    public View getHeaderSpacer()
    {
        return this.headerSpacer;
    }
    
    public void setSpacerHeight(int height)
    {
        // resize the layout spacer
        android.view.ViewGroup.LayoutParams lp;
        // Needs headerSpacer and spacerView to exist, that is, between onCreateView and
        // onDestroyView. The height is written only when it differs, so an unchanged height
        // triggers no extra layout and no scroll restore.
        lp = this.headerSpacer.getLayoutParams();
        if(lp.height != height)
        {
            this.scrollRestorePending = true;
            lp.height = height;
            this.headerSpacer.setLayoutParams(lp);
        }
        
        // resize the background view
        FrameLayout.LayoutParams lp2;
        lp2 = (FrameLayout.LayoutParams)this.spacerView.getLayoutParams();
        if(lp2.topMargin != height)
        {
            // Keeps the background view starting exactly where the header spacer ends.
            lp2.topMargin = height;
            
            this.spacerView.setLayoutParams(lp2);
        }
    }
    
    // -- internal methods --
    
    private void resetAdapter()
    {
        ListView lv = getListView();
        
        // The header is removed while the old adapter is still set and added again before the new
        // adapter is set, because older ListView versions only accept header views added before
        // the adapter.
        lv.removeHeaderView(this.headerSpacer);
        setListAdapter((ListAdapter)null);
        lv.addHeaderView(this.headerSpacer);
        setListAdapter(new FeedPageAdapter(this));
    }
    
    FeedPageAdapter getDashboardAdapter()
    {
        return (FeedPageAdapter)getListAdapter();
    }
    
    private void release()
    {
        this.feedController.stop();
        
        this.feedModel.cancelLoad();
    }
    
    // whether another page may be requested; strict also requires that the last load did not fail
    boolean shouldLoadMore(boolean strict)
    {
        // Returns false while the item list is empty, so the first page only comes from reload.
        return this.feedModel.canLoadMore && !this.feedModel.isLoading() &&
               !this.feedModel.items.isEmpty() &&
               (!strict || this.feedModel.lastError == null);
    }
    
    final void reload()
    {
        ListViewExt lv = (ListViewExt)getListView();
        
        // check whether the list is scrolled to the top
        boolean scrolledTop = (lv.getFirstVisiblePosition() <= 0 && (lv.getChildCount() <= 0 || lv.getChildAt(0).getTop() >= lv.getPaddingTop())); 
        
        this.feedModel.refresh();
        
        updateLoadingState();
        
        // jump back to the first item
        lv.setSelection(0);
        
        
        // The enclosing DashboardScrollView is scrolled back to its origin only when this page is
        // shown, the list was already at the top and that scroll view is at its end.
        if(isShown() && scrolledTop)
        {
            DashboardScrollView scrollView = DashboardScrollView.findParentScrollView(getView());
            if(scrollView != null && scrollView.isScrolledToEnd())
            {
                scrollView = DashboardScrollView.findParentScrollView(getView());
                if(scrollView != null)
                {
                    scrollView.smoothScrollTo(0, 0);
                }
            }
        }
    }
    
    final void updateLoadingState()
    {
        // Both flags stay false when nothing is loading. A first load with no page yet turns on
        // the full-screen progress; a load of a later page with items already present shows
        // neither, and the EXPANDING row reports that load instead.
        boolean fullScreen = false;
        boolean elementProgress = false;
        if(this.feedModel.isLoading())
        {
            fullScreen = !this.feedModel.hasPage();
            elementProgress = this.feedModel.items.isEmpty();
        }
        
        // show the progress zone while loading without any items yet
        View v = findView(R.id.progress_zone);
        if(v != null) v.setVisibility(elementProgress ? View.VISIBLE : View.INVISIBLE);
        
        // Rebinds the rows so the EXPANDING and RETRY rows pick up the new loading and error
        // state.
        getListView().invalidateViews();
        
        // show/hide global progress
        if(this.isShown())
        {
            ((MainTabbedActivity)getActivity()).getMenuManager().showProgress(fullScreen);
        }
    }
    
    // -- interface impl: FeedFragmentHost --
    
    @Override
    public DashboardFeedDesc getFeed()
    {
        return this.feedModel;
    }
    
    @Override
    public Fragment asFragment()
    {
        return this;
    }
    
    @Override
    public AnalyticsScreenProvider getFeedLoader()
    {
        return this;
    }
    
    @Override
    public void bindItemView(View v, SongboxListItemInfo item)
    {
        // Skips a null item. The passed view can be any descendant of a column: findItemView
        // climbs to the column view and returns null if the view is not inside one. The item is
        // then bound with the adapter's columnWidth, the same width getView uses.
        FeedPageAdapter adapter = (FeedPageAdapter)getListAdapter();
        
        // special item? abort
        if(item != null)
        {
            v = adapter.findItemView(v);
            if(v != null)
            {
                adapter.fragment.feedController.bindItem(item, v, adapter.columnWidth);
                
                // redraw if needed
                v.invalidate();
            }
        }
    }
}
