/*
 * Hosts one dashboard feed as a staggered grid. It owns the feed model passed in at construction,
 * a controller that binds items, and a StaggeredFeedAdapter that is rebuilt on configuration
 * changes so the column count follows the screen width. Model changes reach the fragment through
 * ModelChangeListener, negative grid scrolls through PullRefreshListener, and taps on the retry
 * row through StaggeredRetryClickListener. Each of these calls back into canLoadMore, reloadFeed
 * or updateViews. The model is saved and restored under one bundle key, and stopFeed cancels
 * loading when the view or the fragment is destroyed.
 */
package com.pelvazo.lyricplayer.android.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListAdapter;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.view.StaggeredGridViewExt;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsStaggeredGridFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.fragments.AnalyticsScreenProvider;
import com.pelvazo.lyricplayer.resources.Dimens;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;

abstract class DashboardFeedFragment extends AbsStaggeredGridFragment implements FeedFragmentHost
{
  private static final String TAG = DashboardFeedFragment.class.getCanonicalName();
  /**
   * Key under which the model's state is saved to and restored from the instance bundle, built
   * from the class name.
   */
  private static final String FEED_STATE_KEY = TAG + ".feedstate";

  final DashboardFeedDesc dataModel;
  DashboardFeedController feedController;
  /**
   * One listener shared by every retry row the adapter binds.
   */
  View.OnClickListener clickListener = new StaggeredRetryClickListener(this);
  /**
   * Holds the last configuration seen, so onActivityCreated can tell whether the screen changed
   * since the adapter was built.
   */
  private Configuration lastConfiguration;

  public DashboardFeedFragment(DashboardFeedDesc dataModel)
  {
    this.dataModel = dataModel;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.lastConfiguration = new Configuration();
    this.feedController = new DashboardFeedController((MainTabbedActivity)getActivity(), this, savedInstanceState);

    // Points the model's listener at this fragment, so model events refresh the grid and the
    // progress views.
    this.dataModel.listener = new ModelChangeListener(this);

    // Only a recreated fragment has model state to restore; otherwise the model stays as it was
    // passed to the constructor.
    if (savedInstanceState != null)
    {
      this.dataModel.restoreState(savedInstanceState, FEED_STATE_KEY);
    }
  }

  @Override
  public void onPause()
  {
    feedController.resume();
    super.onPause();
  }

@Override
  public void onResume()
  {
    super.onResume();
    feedController.watchLogin();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The dashboard layout is used when the pager belongs to a DashboardView; any other owner gets
    // the standalone layout.
    boolean isDashView =getPager().getOwner() instanceof DashboardView;
    int standAloneFeedId = Layouts.dashboard2_page_standalone_staggered;
    int id = isDashView ? Layouts.dashboard2_page_staggered : standAloneFeedId;
    View v = inflater.inflate(id, container, false);
    StaggeredGridViewExt gridView = (StaggeredGridViewExt)v.findViewById(android.R.id.list);
    int margin = getResources().getDimensionPixelSize(Dimens.dashboard2_padding);
    gridView.setItemMargin(margin);
    return v;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    lastConfiguration.updateFrom(newConfig);

    // Column count and width are fixed when an adapter is built, so a new adapter is needed to
    // measure against the new display width.
    this.setListAdapter(new StaggeredFeedAdapter(this));
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);

    StaggeredGridViewExt gridView = getGridView();
    if (gridView != null)
    {
      gridView.setListener(new PullRefreshListener(this));
    }

    // check if configuration has changed
    Configuration newConfig = this.getResources().getConfiguration();
    // updateFrom returns a bitmask of changed fields, so zero means the configuration matches the
    // one already seen. A missing adapter also forces one to be built.
    int change = lastConfiguration.updateFrom(newConfig);

    if (change != 0 || getListAdapter()==null)
    {
      this.setListAdapter(new StaggeredFeedAdapter(this));
    }

    restoreGridState(savedInstanceState);

    updateViews();
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);

    this.dataModel.saveState(outState, FEED_STATE_KEY);
  }

  @Override
  public void onShown()
  {
    super.onShown();

    // A load that is already running is left alone. Otherwise the feed reloads when it is empty
    // with no error, or when the model is stale. An empty feed with an error waits for the retry
    // row instead.
    if (!this.dataModel.isLoading())
    {
      if ((this.dataModel.items.isEmpty() && !this.dataModel.hasError()) || this.dataModel.isStale())
      {
        this.reloadFeed();
      }
    }
  }

  @Override
  public void onDestroyView()
  {
    // Stops the controller and cancels any pending model load; it runs on both view and fragment
    // destruction.
    this.stopFeed();
    super.onDestroyView();
  }

  @Override
  public void onDestroy()
  {
    this.stopFeed();
    super.onDestroy();
  }

  @Override
  public void setListAdapter(ListAdapter adapter)
  {
    super.setListAdapter(adapter);
    if (adapter instanceof StaggeredFeedAdapter)
    {
      // Only StaggeredFeedAdapter carries a column count. Other adapters leave the grid's count
      // unchanged.
      getGridView().setColumnCount(((StaggeredFeedAdapter)adapter).columnCount);
    }
  }

  @Override
  public PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen()
  {
    return this.dataModel.analyticsScreen;
  }

  @Override
  public String getTitle(boolean forAnalytics)
  {
    return getString(this.dataModel.offsetUnused);
  }

  @Override
  public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item)
  {
    boolean handled = true;
    // Only the refresh item is handled here; every other item falls through to the superclass.
    if (item.getItemId()==IdRes.menu_refresh)
    {
      this.reloadFeed();
    } else {
      handled = false;
    }
    return !handled ? super.onOptionsItemSelected(item) : handled;
  }

  private void stopFeed()
  {
    this.feedController.stop();
    this.dataModel.cancelLoad();
  }

  /**
   * Paging needs at least one loaded item and no load in progress. An empty feed goes through
   * reloadFeed instead. With allowForRetry set, a previous error also blocks paging.
   */
  boolean canLoadMore(boolean allowForRetry)
  {
    return (this.dataModel.canLoadMore == true && 
            !this.dataModel.isLoading() &&
            !this.dataModel.items.isEmpty() &&
            (!allowForRetry || this.dataModel.lastError == null));
  }

  final void reloadFeed()
  {
    StaggeredGridViewExt feedView = this.getGridView();
    // Records whether the grid sits at its top, before the refresh and setSelectionToTop run. That
    // means the first position is at most zero and there are either no children or the first child
    // is not above the top padding.
    boolean shouldScrollToTop = (feedView.getFirstPosition() <= 0 &&
        (feedView.getChildCount() <= 0 ||
            feedView.getChildAt(0).getTop() >= feedView.getPaddingTop()));

    this.dataModel.refresh();
    this.updateViews();
    feedView.setSelectionToTop();


    // The enclosing DashboardScrollView scrolls back to its top only when this fragment is shown,
    // the grid was at its top, and that parent is scrolled to its end.
    if (this.isShown() && shouldScrollToTop)
    {
      DashboardScrollView parent = DashboardScrollView.findParentScrollView(getView());
      if (parent != null && parent.isScrolledToEnd())
      {
        parent = DashboardScrollView.findParentScrollView(getView());
        if (parent != null)
        {
          parent.smoothScrollTo(0, 0);
        }
      }
    }
  }

  final void updateViews()
  {
    boolean resultVisible = false;
    boolean primaryLoading = false;

    // The menu loading indicator shows while a load runs with no page yet. The progress zone shows
    // while a load runs with no items at all.
    primaryLoading = this.dataModel.isLoading() && !this.dataModel.hasPage();
    resultVisible = this.dataModel.isLoading() && this.dataModel.items.isEmpty();

    View v = findView(IdRes.progress_zone);
    if (v != null)
    {
      v.setVisibility(resultVisible ? View.VISIBLE : View.INVISIBLE);
    }

    // Layout is marked dirty even for a hidden fragment; only the activity's menu indicator is
    // skipped when the fragment is not shown.
    this.getGridView().markLayoutDirty();    
    if (!this.isShown())
    {
      return;
    }

    ((MainTabbedActivity)getActivity()).getMenuManager().setLoading(primaryLoading);
  }

  @Override
  public DashboardFeedDesc getFeed()
  {
    return this.dataModel;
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
    // Assumes the current adapter is a StaggeredFeedAdapter, whose column width sizes the bound
    // item.
    StaggeredFeedAdapter adapter = (StaggeredFeedAdapter)this.getListAdapter();    
    if (item != null)
    {
      // walk up to the ancestor of v that is a direct child of the grid
      View child = null;
      if (v != null)
      {
        StaggeredGridViewExt gridView = adapter.fragment.getGridView();
        // If v is the grid itself, or its ancestors reach a non-ViewGroup before the grid, child
        // stays null and nothing is bound.
        if (v != gridView)
        {
          while (true)
          {
            ViewParent parent = v.getParent();
            if (parent == gridView)
            {
              child = v;
              break;
            }
            if (!(parent instanceof ViewGroup))
            {
              break;
            }
            v = (View)parent;
          }
        }
      }

      if (child != null)
      {
        // Rebinds the row in place and invalidates it so it redraws without notifying the whole
        // adapter.
        adapter.fragment.feedController.bindItem(item, child, adapter.columnWidth);
        child.invalidate();
      }
    }
  }

  @Override
  public void refreshFeed()
  {
    // Only relays out the grid. Unlike reloadFeed, it does not reload data.
    this.getGridView().markLayoutDirty();
  }
}
