/*
 * Hosts the dashboard's feed pages in a view pager and keeps the info panels and feed selector
 * tabs in step with them. onCreate fills three maps that tie each DashboardFeed to its page
 * fragment class name and tab button id, then builds the DashboardHelper that loads the info panel
 * data. Lifecycle calls come in pairs: onResume binds what onPause unbinds, and onActivityCreated
 * registers what onDestroyView unregisters. Page changes, tab taps and setFeed all end in
 * refreshFeedState, which redraws panels and tabs and drives the menu's loading indicator.
 */
package com.pelvazo.lyricplayer.android.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.ValueBinding;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.viewpager.KeyListenerFragment;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerFragment;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerState;
import com.pelvazo.lyricplayer.android.visualizer.SimulatedLevelSource;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.MenuIds;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.HashMap;

/**
 * The home screen - aka dashboard.
 */
public class ViewPagerFragmentDashboardStaggered 
  extends ViewPagerFragment
  implements DashboardView, KeyListenerFragment {
  
  /**
   * The saved-state keys carry the canonical class name as a prefix, so they stay distinct from
   * other entries in the same Bundle.
   */
  private static final String CLASS_NAME = ViewPagerFragmentDashboardStaggered.class.getCanonicalName();
  
  private static final String STATE_LOGIN_KEY = CLASS_NAME + ".state_login";
  /**
   * Read from the restore Bundle in onCreate and written back in onSaveInstanceState. It is bound
   * to the activity's login state only between onResume and onPause.
   */
  private ValueBinding<String> loginState;
  
  private static final String STATE_PLAYERMODE_KEY = CLASS_NAME + ".state_playermode";
  private ValueBinding<MPDStatus.MODE> playerModeState;
  
  /**
   * Starts as an empty Configuration; updateFrom copies each new configuration into it and returns
   * a bit mask of the fields that changed.
   */
  private Configuration lastConfiguration;
  
  DashboardHelper dashboardHelper;
  /**
   * Computed once in onCreate; initSpecialView applies its scaling to each special view inflated
   * in onCreateView.
   */
  private DashboardDrawingParams drawingParams;

  @Override
  public void onCreate(Bundle ss) {
    super.onCreate(ss);
    
    // The three maps must be filled before onCreateView, because initSpecialView and
    // updateSpecialView look up every feed's tab id and page class name in them.
    this.feedFragmentClassNames = new HashMap<DashboardFeed, String>();
    this.feedByClassName = new HashMap<String, DashboardFeed>();
    this.feedTitleIds = new HashMap<DashboardFeed, Integer>();
    
    // Each feed gets a page class name, a selector button id and a reverse entry from class name
    // to feed. The class names also serve as page tags in createPageState and getCurrentFeed.
    this.feedFragmentClassNames.put(DashboardFeed.USER, DashboardActiveSongboxFeedFragmentStaggered.class.getCanonicalName());
    this.feedTitleIds.put(DashboardFeed.USER, IdRes.dashboard2_feedselector_btn_user);
    this.feedByClassName.put(DashboardActiveSongboxFeedFragmentStaggered.class.getCanonicalName(), DashboardFeed.USER);
    
    this.feedFragmentClassNames.put(DashboardFeed.POPULAR, DashboardPopularFeedFragmentStaggered.class.getCanonicalName());
    this.feedTitleIds.put(DashboardFeed.POPULAR, IdRes.dashboard2_feedselector_btn_popular);
    this.feedByClassName.put(DashboardPopularFeedFragmentStaggered.class.getCanonicalName(), DashboardFeed.POPULAR);
    
    this.feedFragmentClassNames.put(DashboardFeed.PHOTOSTREAM, DashboardPhotostreamFeedFragmentStaggered.class.getCanonicalName());
    this.feedTitleIds.put(DashboardFeed.PHOTOSTREAM, IdRes.dashboard2_feedselector_btn_photostream);
    this.feedByClassName.put(DashboardPhotostreamFeedFragmentStaggered.class.getCanonicalName(), DashboardFeed.PHOTOSTREAM);
    
    this.lastConfiguration = new Configuration();
    
    // The helper receives the restore Bundle, which is null on a fresh start. The indicator source
    // is attached at once so that onResume can start it.
    this.dashboardHelper = new DashboardHelper((MainTabbedActivity) this.getActivity(), this, ss);
    this.dashboardHelper.info.indicatorProvider = new SimulatedLevelSource((MainTabbedActivity) this.getActivity());
    
    this.drawingParams = new DashboardDrawingParams(getActivity(), 
      ((MainTabbedActivity) this.getActivity()).isFeatureEnabled());
    this.drawingParams.calculate();
    
    // Both bindings restore their last value from ss under the same keys onSaveInstanceState
    // writes.
    this.playerModeState = new ValueBinding<MPDStatus.MODE>(ss, STATE_PLAYERMODE_KEY);
    this.loginState = new ValueBinding<String>(ss, STATE_LOGIN_KEY);
    
    // Loading starts here before any view exists. onActivityCreated repeats these calls, adds the
    // radio info load and registers the helper.
    this.dashboardHelper.loadLibraryInfo();
    this.dashboardHelper.refresh();
    this.dashboardHelper.loadUser();
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View result = inflater.inflate(Layouts.dashboard2_view_pager_staggered, container, false);
    
    ((DashboardScrollView) result.findViewById(IdRes.dashboard2_scroll))
      .setListener(new DashboardStaggeredListener(this));
    
    // The fixed selector gets its tab buttons wired. The two info panels get the helper's click
    // listeners, and the horizontal panel is also set to horizontal orientation.
    this.initSpecialView(DashboardSpecialView.FEED_SELECTOR_FIXED, 
      result.findViewById(IdRes.dashboard2_feedselector));
    this.initSpecialView(DashboardSpecialView.GENERAL, 
      result.findViewById(IdRes.dashboard2_info));
    this.initSpecialView(DashboardSpecialView.GENERAL_HORZ, 
      result.findViewById(IdRes.dashboard2_info_horz));
    
    // Picks which of the two info panels is visible for the current screen shape before the view
    // is returned.
    this.updateInfoVisibility(result);
    
    return result;
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    
    // Keeps lastConfiguration current, so the next comparison is made against this configuration.
    int configChange = this.lastConfiguration.updateFrom(newConfig);
    
    new StringBuilder("ViewPagerFragmentDashboardStaggered::onConfigurationChanged: configChange=")
      .append(Integer.toHexString(configChange));
    
    DashboardScrollView scrollView = (DashboardScrollView) this.findView(IdRes.dashboard2_scroll);
    // The scroll state is captured before the info panels swap visibility and layout is requested,
    // since the swap changes the scroll content's layout.
    scrollView.saveScrollState();
    this.updateInfoVisibility(scrollView);
    scrollView.requestLayout();
  }
  
  @Override
  public void onActivityCreated(Bundle ss) {
    super.onActivityCreated(ss);
    
    // Panels and tabs are redrawn as soon as the activity exists, ahead of the helper's loads.
    this.refreshInfoPanels();
    this.refreshFeedSelector();
    
    Configuration configuration = this.getResources().getConfiguration();
    int configChange = this.lastConfiguration.updateFrom(configuration);
    
    new StringBuilder("ViewPagerFragmentDashboardStaggered::onActivityCreated: configChange=")
      .append(Integer.toHexString(configChange));
    
    // Radio info is loaded only here. register() is undone by unregister() in onDestroyView.
    this.dashboardHelper.loadLibraryInfo();
    this.dashboardHelper.loadRadioInfo();
    this.dashboardHelper.refresh();
    this.dashboardHelper.loadUser();
    this.dashboardHelper.register();
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // The null check lets start here and stop in onPause be skipped when no indicator source is
    // set.
    if (this.dashboardHelper.info.indicatorProvider != null) {
      this.dashboardHelper.info.indicatorProvider.start();
    }
    
    // Each binding attaches a listener to the activity's current player-mode or login state;
    // unbind in onPause removes both.
    this.playerModeState.bindCurrent(((MainTabbedActivity) this.getActivity()).getLifecycleHelper().getPlayerModeState(), new StaggeredModeListener(this));
    this.loginState.bindCurrent(((MainTabbedActivity) this.getActivity()).getLifecycleHelper().getLoginState(), new StaggeredRefreshListener(this));
    
    // refresh redraws the info panels only if the helper reports changed info.
    this.refresh();
  }
  
  @Override
  public void onPause() {
    // The song-info load is cancelled, bindings are released and the indicator is stopped before
    // super.onPause, undoing onResume.
    this.dashboardHelper.cancelSongInfoLoad();
    this.loginState.unbind();
    this.playerModeState.unbind();
    if (this.dashboardHelper.info.indicatorProvider != null) {
      this.dashboardHelper.info.indicatorProvider.stop();
    }
    super.onPause();
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The keys written here match the ones the ValueBinding constructors read in onCreate.
    this.dashboardHelper.saveState(outState);
    this.playerModeState.saveState(outState, STATE_PLAYERMODE_KEY);
    this.loginState.saveState(outState, STATE_LOGIN_KEY);
  }
  
  @Override
  public void onDestroyView() {
    // Unregisters before super.onDestroyView, mirroring the register() call in onActivityCreated.
    this.dashboardHelper.unregister();
    super.onDestroyView();
  }
  
  @Override
  public void onDestroy() {
    // Cancels outstanding loads before the fragment is destroyed.
    this.dashboardHelper.cancelLoads();
    super.onDestroy();
  }
  
  @Override
  public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
    return PelvaZoAnalytics.TwAnalyticScreen.HOME_SCREEN; 
  }
  
  @Override
  public final String getTitle(boolean isShortTitle) {
    return this.getString(StringResources.dashboard2_title);
  }
  
  // ViewPager Page Provider API //------------------------------------------------------------------------------------
  
  @Override
  protected final ViewPagerState createPageState() {
    // The user's songbox page is added only when logged in. A logged-out user gets two pages,
    // popular and photostream; a logged-in user gets three. Each page tag is a fragment class name
    // that feedByClassName maps back to a feed.
    ViewPagerState result = new ViewPagerState();
    if (((MainTabbedActivity) this.getActivity()).getUserAccount().isLoggedIn()) {
      result.addPage(DashboardActiveSongboxFeedFragmentStaggered.class.getCanonicalName());
    }
    result.addPage(DashboardPopularFeedFragmentStaggered.class.getCanonicalName());
    result.addPage(DashboardPhotostreamFeedFragmentStaggered.class.getCanonicalName());
    return result;
  }
  
  @Override
  protected final boolean isDefaultSelectionEnabled() {
    // Returns true when the page set no longer matches the login state. That is the case when
    // logged in with no user page yet (true != false) or logged out with the user page still
    // present (false != true). When both agree, it returns false.
    boolean userLoggedIn = ((MainTabbedActivity) this.getActivity()).getUserAccount().isLoggedIn();
    boolean userSBPageThere = this.findFragmentByTag(
      DashboardActiveSongboxFeedFragmentStaggered.class.getCanonicalName()) != null;
    return userLoggedIn != userSBPageThere;
  }
  
  @Override
  protected final void onAllPagesAdded() {
    super.onAllPagesAdded();
    // After the pages are added or changed, tabs, panels and the loading indicator are redrawn.
    this.refreshFeedState();
  }
  
  @Override
  protected final void onPagesChanged() {
    this.refreshFeedState();
  }
  
  // menu
  
  @Override
  public final void populateMenu(Menu menu, MenuInflater inflater) {
    super.populateMenu(menu, inflater);
    // The dashboard's menu items are added after the base class has filled the menu.
    inflater.inflate(MenuIds.dashboard2_menu, menu);
  }
  
  @Override
  public final void prepareMenu(Menu menu) {
    super.prepareMenu(menu);
    // Each time the menu is prepared, settings, search and post are shown and the photo-post item
    // is hidden.
    menu.findItem(IdRes.menu_settings).setVisible(true);
    menu.findItem(IdRes.menu_search).setVisible(true);
    menu.findItem(IdRes.menu_post).setVisible(true);
    menu.findItem(IdRes.menu_post_photo).setVisible(false);
  }
  
  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    int id = item.getItemId();
    // Only menu_post_photo is handled here; every other item goes to the base class.
    if (id == IdRes.menu_post_photo) {
      this.dashboardHelper.loadSongAndShare();
    } else {
      result = false;
    }
    if(!result) {
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }
  
  final DashboardFeed getCurrentFeed() {
    // Maps the current page's tag back to its feed through feedByClassName. It returns null when
    // the page has no tag or the tag is not in the map.
    int currentPageIndex = this.getCurrentPageIndex();
    String feedTag = this.getPageTag(currentPageIndex);
    if (feedTag != null) {
      return this.feedByClassName.get(feedTag);
    }
    return null;
  }
  
  /**
   * Switches to the page of the given feed if that page is available.
   */
  static void setFeed(ViewPagerFragmentDashboardStaggered staggered, DashboardFeed feed) {
    new StringBuilder("ViewPagerFragmentDashboardStaggered::setFeed: new=").append(feed).append(" cur=")
      .append(staggered.getCurrentFeed());
    // Does nothing when the feed is already current. A negative page index means that feed's page
    // is not in the pager (for example USER while logged out), and the request is dropped.
    if (staggered.getCurrentFeed() != feed) {
      int pageIndex = staggered.indexOfPageTag(staggered.feedFragmentClassNames.get(feed));
      if (pageIndex < 0) {
        new StringBuilder("ViewPagerFragmentDashboardStaggered::setFeed: not allowed feed:").append(feed);
      } else {
        // refreshFeedState follows selectPage, so the tabs and loading indicator show the new
        // page.
        staggered.selectPage(pageIndex);
        staggered.refreshFeedState();
      }
    }
  }
  
  final void refreshFeedState() {
    this.refreshInfoPanels();
    this.refreshFeedSelector();
    
    int currentPageIndex = this.getCurrentPageIndex();
    // Every page fragment is cast to FeedFragmentHost, so each page class added in createPageState
    // must implement it. A null fragment skips the indicator update.
    FeedFragmentHost feedFragment = (FeedFragmentHost) this.getFragmentAt(currentPageIndex);
    if (feedFragment != null) {
      DashboardFeedDesc currentFeed = feedFragment.getFeed();
      // The menu shows loading only while the feed is loading and hasPage() is false; once
      // hasPage() is true, later loads leave the indicator off.
      boolean isLoading = currentFeed.isLoading() && !currentFeed.hasPage();
      ((MainTabbedActivity) this.getActivity()).getMenuManager().setLoading(isLoading);      
    }
  }
  
  // special views
  
  HashMap<DashboardFeed, String> feedFragmentClassNames;
  /**
   * Reverse of feedFragmentClassNames; getCurrentFeed uses it to turn a page tag into a feed.
   */
  private HashMap<String, DashboardFeed> feedByClassName;
  private HashMap<DashboardFeed, Integer> feedTitleIds;
  
  /**
   * A single listener serves every tab button, and each button's tag carries its DashboardFeed.
   */
  private View.OnClickListener feedClickListener = new FeedClickListener(this);
  
  private void initSpecialView(DashboardSpecialView specialView, View layoutView) {
    // Scaling is applied to each special view before its listeners are wired.
    this.drawingParams.applyScaling(layoutView);
    switch (specialView) {
      case GENERAL_HORZ:
        ((DashboardInfoLayout) layoutView.findViewById(IdRes.dashboard2_info_horzdata)).setOrientation(true);
      case GENERAL:
        this.dashboardHelper.setupClickListeners(layoutView);
        break;
      case FEED_SELECTOR_FIXED:
      case FEED_SELECTOR:
        //bind all 
        for (DashboardFeed df : DashboardFeed.values()) {
          View feedItemButton = layoutView.findViewById(this.feedTitleIds.get(df));
          feedItemButton.setTag(df);
          ViewUtils.setClickListener(feedItemButton, this.feedClickListener);
        }
        break;
    }
  }
  
  private void updateSpecialView(DashboardSpecialView specialView, View layoutView) {
    switch (specialView) {
      case GENERAL_HORZ:
      case GENERAL:
        this.dashboardHelper.updateViews(layoutView);
        break;
      case FEED_SELECTOR_FIXED:
      case FEED_SELECTOR:
        {
          //refresh tab selection 
          DashboardFeed selectedFeedType = this.getCurrentFeed();
          for (DashboardFeed df : DashboardFeed.values()) {
            View feedItemButton = layoutView.findViewById(this.feedTitleIds.get(df));
            //refresh visibility
            int itemIndex = this.indexOfPageTag(this.feedFragmentClassNames.get(df));
            feedItemButton.setVisibility(itemIndex >= 0 ? View.VISIBLE : View.GONE);
            feedItemButton.setSelected(df == selectedFeedType);
          }
        }
        break;
    }
  }
  
  private void refreshFeedSelector() {
    this.updateSpecialView(DashboardSpecialView.FEED_SELECTOR_FIXED,
      this.findView(IdRes.dashboard2_feedselector));
  }
  
  private void refreshInfoPanels() {
    this.updateSpecialView(DashboardSpecialView.GENERAL, 
      this.findView(IdRes.dashboard2_info));
    this.updateSpecialView(DashboardSpecialView.GENERAL_HORZ, 
      this.findView(IdRes.dashboard2_info_horz));
  }
  
  private void updateInfoVisibility(View layoutScrollView) {
    DisplayMetrics dm = this.getResources().getDisplayMetrics();
    // The horizontal panel is used when the width is at least 1.5 times the height, rounded.
    // 1920x1080 needs 1620 and shows it; 1024x768 needs 1152 and keeps the vertical panel.
    boolean showHorzView = dm.widthPixels >= Math.round(1.5f * dm.heightPixels);
    
    new StringBuilder("ViewPagerFragmentDashboardStaggered::tuneInfoFixedVisibility: src.w=")
      .append(dm.widthPixels).append(" src.h=").append(dm.heightPixels)
      .append(" show.horz=").append(showHorzView);
    
    // Exactly one of the two info panels is visible at a time.
    layoutScrollView.findViewById(IdRes.dashboard2_info).setVisibility(showHorzView ? View.GONE : View.VISIBLE);
    layoutScrollView.findViewById(IdRes.dashboard2_info_horz).setVisibility(showHorzView ? View.VISIBLE : View.GONE);
  }
  
  // DashboardView //--------------------------------------------------------------------------------------------------
  
  @Override
  public final void refresh() {
    // Skipped before onCreateView and after onDestroyView, when no view exists, and also when the
    // helper's info is unchanged.
    if (this.dashboardHelper.info.changed && this.getView() != null) {
      this.refreshInfoPanels();
    }
  }
  
  @Override
  public final Fragment asFragment() {
    return this;
  }
      
  @Override
  public final boolean isLoggedIn() {
    // Returns whether the fragment currently has a view; no account state is checked here.
    return this.getView() != null;
  }
  
  @Override
  public final void reset() {
    // Reselects the initial page only while the fragment's view exists.
    if (this.isLoggedIn()) {
      this.selectInitialPage();
    }
  }
  
}
