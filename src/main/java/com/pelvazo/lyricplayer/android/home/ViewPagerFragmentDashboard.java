/*
 * Fragment that hosts the home dashboard as a view pager of up to three feed pages, with an info
 * panel and a feed-selector bar floated over the current page's list. onCreate builds the feed,
 * fragment-class and button-id maps, the helper and the drawing params; onCreateView inflates and
 * wires the panels; onActivityCreated looks them up, attaches one shared global-layout listener
 * and starts loads. onResume binds the player-mode and login values, and onPause unbinds them.
 * Page changes run refreshFeed, which updates the panels and calls alignPanels to pin them to the
 * current list's header spacer and to post a delayed runnable.
 */
package com.pelvazo.lyricplayer.android.home;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.ValueBinding;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.viewpager.KeyListenerFragment;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerFragment;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerState;
import com.pelvazo.lyricplayer.android.visualizer.SimulatedLevelSource;

import java.util.HashMap;

public class ViewPagerFragmentDashboard extends
        ViewPagerFragment implements DashboardView, KeyListenerFragment {
    /**
     * Saved-state keys carry the class's canonical name as a prefix, so they stay distinct from
     * other entries in the same Bundle.
     */
    private static final String CANONICAL_NAME = ViewPagerFragmentDashboard.class.getCanonicalName();
    private static final String PLAYER_MODE_STATE_KEY = CANONICAL_NAME + ".state_playermode";
    private static final String LOGIN_STATE_KEY = CANONICAL_NAME + ".state_login";
    
    /**
     * Built in the constructor, so it posts to the Looper of the thread that creates the fragment;
     * alignPanels posts selectionSyncRunnable on it and onDestroyView removes it.
     */
    private Handler handler;
    private Runnable selectionSyncRunnable;
    
    /**
     * One listener instance is registered on infoView, infoHorzView and feedSelectorView, and
     * onDestroyView removes it from all three.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private DashboardDrawingParams drawingParams;
    private Configuration lastConfiguration;
    
    /**
     * These are set by updateInfoViews and updateFeedSelector and nulled in onDestroyView; a null
     * feedSelectorView tells updateFeedSelector to look it up and register the layout listener
     * again.
     */
    private View infoView;
    private View infoHorzView;
    private View feedSelectorView;

    /**
     * Filled in onCreate; fragmentClassToFeed is the inverse of feedToFragmentClass, and
     * feedToButtonId must hold an id for every DashboardFeed value that the selector loops over.
     */
    HashMap<DashboardFeed, String> feedToFragmentClass;
    private HashMap<String, DashboardFeed> fragmentClassToFeed;
    private HashMap<DashboardFeed, Integer> feedToButtonId;

    /**
     * Set to true by alignPanels just before it posts the sync runnable, and reset by
     * clearScrollPending.
     */
    boolean scrollPending;
    /**
     * Both are restored in onCreate from the saved Bundle under the keys above, and written back
     * under the same keys in onSaveInstanceState.
     */
    private ValueBinding<MPDStatus.MODE> playerModeState;
    private ValueBinding<String> loginState;

    private AbsListView.OnScrollListener scrollListener;
    private View.OnClickListener feedClickListener;
    
    DashboardHelper dashboardHelper;
    
    
    /**
     * Default constructor
     */
    public ViewPagerFragmentDashboard() {
        // The listeners and runnable are built here with a reference back to this fragment; the
        // no-argument Handler needs a Looper on the constructing thread.
        selectionSyncRunnable = new DashboardRefreshRunnable(this);
        scrollListener = new DashboardPagerScrollListener(this);
        layoutListener = new DashboardLayoutListener(this);
        handler = new Handler();
        feedClickListener = new DashboardFeedClickListener(this);
    }

    /*
     * Switches the pager to the page of the given feed, if that feed is available.
     */
    static void setFeed(ViewPagerFragmentDashboard dashboard, DashboardFeed feed) {
        new StringBuilder("ViewPagerFragmentDashboard::setFeed: new=").append(feed).append(" cur=")
                .append(dashboard.getCurrentFeed());
        // Nothing happens when the feed is already shown; when its page is missing from the pager
        // (indexOfPageTag below zero) the current page also stays.
        if (dashboard.getCurrentFeed() != feed) {
            int index = dashboard.indexOfPageTag(dashboard.feedToFragmentClass.get(feed));
            if (index < 0) {
                new StringBuilder("ViewPagerFragmentDashboard::setFeed: not allowed feed:").append(feed);
            } else {
                dashboard.setCurrentPage(index);
                dashboard.refreshFeed();
            }
        }
    }

    /*
     * Scrolls every list but the current one to the top offset of the current list.
     */
    static void syncListPositions(ViewPagerFragmentDashboard dashboard) {
        // Uses the top of the first visible row of the current list, e.g. a top of -40 moves every
        // other list to item 0 shifted up 40 pixels; an empty current list leaves the others
        // alone, and pages without a fragment are skipped.
        ListView list = ((DashboardFragment2) dashboard.getCurrentFragment()).getListView();
        View childAt = list.getChildAt(0);
        if (childAt != null) {
            int top = childAt.getTop();
            int count = dashboard.getPageCount();
            for (int i = 0; i < count; i++) {
                DashboardFragment2 other = (DashboardFragment2) dashboard.getFragmentAt(i);
                if (i != dashboard.getCurrentPageIndex() && other != null) {
                    other.getListView().setSelectionFromTop(0, top);
                }
            }
        }
    }

    /**
     * Resets the pending-scroll flag and always returns false.
     */
    static boolean clearScrollPending(ViewPagerFragmentDashboard dashboard) {
        dashboard.scrollPending = false;
        return false;
    }

    /* (non-Javadoc)
     * @see com.pelvazo.lyricplayer.android.viewpager.ViewPagerFragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The maps are filled before the panels are set up, because setupSpecialView in
        // onCreateView reads feedToButtonId for each feed.
        super.onCreate(savedInstanceState);

        //This should match the order of the fragment definitions in createPageState
        //(indexes, as well as what feeds get loaded)
        feedToFragmentClass = new HashMap<DashboardFeed, String>();
        fragmentClassToFeed = new HashMap<String, DashboardFeed>();
        feedToButtonId = new HashMap<DashboardFeed, Integer>();
        feedToFragmentClass.put(DashboardFeed.USER, DashboardActiveSongboxFeedFragment.class.getCanonicalName());
            feedToButtonId.put(DashboardFeed.USER, R.id.dashboard2_feedselector_btn_user);
            fragmentClassToFeed.put(DashboardActiveSongboxFeedFragment.class.getCanonicalName(), DashboardFeed.USER);
        feedToFragmentClass.put(DashboardFeed.POPULAR, DashboardPopularFeedFragment.class.getCanonicalName());
            feedToButtonId.put(DashboardFeed.POPULAR, R.id.dashboard2_feedselector_btn_popular);
            fragmentClassToFeed.put(DashboardPopularFeedFragment.class.getCanonicalName(), DashboardFeed.POPULAR);
        feedToFragmentClass.put(DashboardFeed.PHOTOSTREAM, DashboardPhotostreamFeedFragment.class.getCanonicalName());
            feedToButtonId.put(DashboardFeed.PHOTOSTREAM, R.id.dashboard2_feedselector_btn_photostream);
            fragmentClassToFeed.put(DashboardPhotostreamFeedFragment.class.getCanonicalName(), DashboardFeed.PHOTOSTREAM);
        
        // A blank Configuration, so the first updateFrom reports every field that differs from the
        // defaults as a change bit.
        lastConfiguration = new Configuration(); 
        dashboardHelper = new DashboardHelper((MainTabbedActivity)getActivity(), this, savedInstanceState);
        
        // Started in onResume and stopped in onPause; both calls check it for null first.
        dashboardHelper.info.indicatorProvider = new SimulatedLevelSource((MainTabbedActivity)getActivity());
        
        drawingParams = new DashboardDrawingParams(getActivity(), ((MainTabbedActivity)getActivity()).isFeatureEnabled());
        // Scaling is worked out here, before onCreateView calls applyScaling on each panel.
        drawingParams.calculate();

        playerModeState = new ValueBinding<MPDStatus.MODE>(savedInstanceState, PLAYER_MODE_STATE_KEY);
        loginState = new ValueBinding<String>(savedInstanceState, LOGIN_STATE_KEY);
        
        dashboardHelper.loadLibraryInfo();
        dashboardHelper.refresh();
        
        dashboardHelper.loadUser();
    }
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, as the pager container attaches it; the three panels
        // are then wired and one of the two info panels is made visible.
        View v = inflater.inflate(R.layout.dashboard2_view_pager, container, false);

        setupSpecialView(DashboardSpecialView.FEED_SELECTOR_FIXED, v.findViewById(R.id.dashboard2_feedselector));
        setupSpecialView(DashboardSpecialView.GENERAL, v.findViewById(R.id.dashboard2_info));
        setupSpecialView(DashboardSpecialView.GENERAL_HORZ, v.findViewById(R.id.dashboard2_info_horz));

        updateInfoVisibility(v);
        
        return v;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // updateFrom copies the new values into lastConfiguration and returns a bit mask of the
        // fields that changed.
        int configChange = lastConfiguration.updateFrom(newConfig);
        
        new StringBuilder("ViewPagerFragmentDashboard::onConfigurationChanged: configChange=")
                .append(Integer.toHexString(configChange));
        // Picks the horizontal or vertical info panel again for the new screen shape.
        updateInfoVisibility(getView());
    }
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // The info views must be looked up here, before the two listener registrations below
        // dereference them.
        updateInfoViews();
        
        infoView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        infoHorzView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        
        // Registers the layout listener on the selector only the first time after a view is
        // created.
        updateFeedSelector();
        
        Configuration newConfig = this.getResources().getConfiguration();
        int configChange = lastConfiguration.updateFrom(newConfig);
        
        new StringBuilder("ViewPagerFragmentDashboard::onActivityCreated: configChange=")
                .append(Integer.toHexString(configChange));
        dashboardHelper.loadLibraryInfo();
        dashboardHelper.loadRadioInfo();
        dashboardHelper.refresh();
                
        dashboardHelper.loadUser();
        // Paired with unregister in onDestroyView.
        dashboardHelper.register();
	}

    @Override
    public void onResume() {
        super.onResume();
        
        if (dashboardHelper.info.indicatorProvider != null) dashboardHelper.info.indicatorProvider.start();

        // Binds the lifecycle helper's current values with listeners; onPause unbinds them in the
        // reverse order.
        playerModeState.bindCurrent(((MainTabbedActivity)getActivity()).getLifecycleHelper().getPlayerModeState(), new DashboardModeListener(this));
        loginState.bindCurrent(((MainTabbedActivity)getActivity()).getLifecycleHelper().getLoginState(), new DashboardPagerRefreshListener(this));
        
        refresh();
    }
    
    @Override
    public void onPause() {
        // Pending song-info loads are cancelled and the bindings and level source released before
        // the superclass pauses.
        dashboardHelper.cancelSongInfoLoad();
        loginState.unbind();
        playerModeState.unbind();
        if (dashboardHelper.info.indicatorProvider != null) dashboardHelper.info.indicatorProvider.stop();
        
        super.onPause();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
        // The helper and the two bindings write under the same keys that onCreate reads them back
        // from.
        dashboardHelper.saveState(outState);

        playerModeState.saveState(outState, PLAYER_MODE_STATE_KEY);
        loginState.saveState(outState, LOGIN_STATE_KEY);
    }
    
    @Override
    public void onDestroyView() {
        dashboardHelper.unregister();
        
        // The pending sync runnable is removed first so it cannot run after the view references
        // below are nulled.
        handler.removeCallbacks(selectionSyncRunnable);
        ViewUtils.removeGlobalLayoutListener(infoView.getViewTreeObserver(), layoutListener);
        ViewUtils.removeGlobalLayoutListener(infoHorzView.getViewTreeObserver(), layoutListener);
        ViewUtils.removeGlobalLayoutListener(feedSelectorView.getViewTreeObserver(), layoutListener);        
        
        // Nulling feedSelectorView makes updateFeedSelector look it up and register the listener
        // again for a new view.
        infoView = null;
        infoHorzView = null;
        feedSelectorView = null;

        super.onDestroyView();
    }
    
    @Override
    public void onDestroy() {
        // Cancels all helper loads when the fragment is destroyed.
        dashboardHelper.cancelLoads();        
        super.onDestroy();
    }
    
    @Override
    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
        return PelvaZoAnalytics.TwAnalyticScreen.HOME_SCREEN;
    }    
    
    
    
    @Override
    public final String getTitle(boolean isPortrait) {
        return getString(R.string.dashboard2_title);
    }
    
    @Override
    protected final ViewPagerState createPageState() {
        // Page order is USER (only when authenticated), POPULAR, PHOTOSTREAM; signed in they sit
        // at 0, 1, 2, signed out POPULAR is 0 and PHOTOSTREAM is 1, so indexes are always found
        // with indexOfPageTag.
        ViewPagerState result = new ViewPagerState();

        if (((MainTabbedActivity)getActivity()).getUserAccount().isAuthenticated()) {
            //only shown with an account, and first in order
            result.addPage(DashboardActiveSongboxFeedFragment.class.getCanonicalName());
        }
        result.addPage(DashboardPopularFeedFragment.class.getCanonicalName());
        result.addPage(DashboardPhotostreamFeedFragment.class.getCanonicalName());
        return result;
    }
    
    @Override
    protected final boolean isDefaultSelectionEnabled() {
        //true when the account state no longer matches the presence of the user feed page
        return (((MainTabbedActivity)getActivity()).getUserAccount().isAuthenticated()) !=
               (findFragmentByTag(DashboardActiveSongboxFeedFragment.class.getCanonicalName()) != null);
    }
    
    @Override
    protected final void onAllPagesAdded() {
        super.onAllPagesAdded();
        // Brings the panels, loading indicator and scroll listener up to date once the pager holds
        // its pages.
        refreshFeed();
    }
    
    @Override
    protected final void onPagesChanged() {
    	refreshFeed();
    }
    
    
    
    @Override
    public final void populateMenu(Menu menu, MenuInflater inflater) {
        super.populateMenu(menu, inflater);
        inflater.inflate(R.menu.dashboard2_menu, menu);
    }

    @Override
    public final void prepareMenu(Menu menu) {
        super.prepareMenu(menu);

        // These visibilities are fixed and do not depend on the current feed.
        menu.findItem(R.id.menu_settings).setVisible(true);
        menu.findItem(R.id.menu_search).setVisible(true);

        menu.findItem(R.id.menu_post).setVisible(true);
        menu.findItem(R.id.menu_post_photo).setVisible(false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;

        // Only the photo-post item is handled here; every other item goes to the superclass.
        if (item.getItemId() == R.id.menu_post_photo) {
            consumed = true;
            dashboardHelper.loadSongAndShare();
        }
        
        if (!consumed)
            consumed = super.onOptionsItemSelected(item);

        return consumed;
    }
    
    final DashboardFeed getCurrentFeed() {
        // Returns null when the current index has no page tag or the tag is not one of the mapped
        // fragment classes.
        String fragmentClass = getPageTag(getCurrentPageIndex());
        return (fragmentClass != null) ? fragmentClassToFeed.get(fragmentClass) : null;
        
    }
    
    final void refreshFeed() {
        updateInfoViews();
        updateFeedSelector();
        
    	DashboardFragment2 current = (DashboardFragment2)getFragmentAt(getCurrentPageIndex());
    	if (current != null) {
    		DashboardFeedDesc desc = current.getFeed();
        	// The loading indicator shows only for a first load, e.g. loading with no page yet
        	// turns it on, while loading more after a page exists does not.
        	boolean isActive = desc.isLoading() && !desc.hasPage(); 
            ((MainTabbedActivity)getActivity()).getMenuManager().setLoading(isActive);
            
            // Set on each refresh so the fragment that has just become current reports its
            // scrolling.
            current.setScrollListener(scrollListener);
            alignPanels();
    	}
    }
    
    @TargetApi(11)
    final void alignPanels() {
    	// Pins the active info panel to the top of the list's header spacer and the selector just
    	// below it; e.g. spacer top -150 and info height 200 put info at -150 and the selector at
    	// 50, while a spacer top of -250 gives r = -50, so the selector sticks at 0.
    	Fragment f = getCurrentFragment();
    	if (f != null && f instanceof DashboardFragment2) {
    		DashboardFragment2 current = (DashboardFragment2)f;
    		
            //Now adjust the info/selection panes vertical position based on the ListView:
            View listView = current.getHeaderSpacer();
            if (listView != null) {
            	
                View infoView = this.getActiveInfoView();                
                int infoHeight = infoView.getMeasuredHeight();
                
                // The spacer reserves room for both panels, e.g. 200 + 48 gives a 248-pixel spacer
                // above the list rows.
                current.setSpacerHeight(infoHeight + feedSelectorView.getMeasuredHeight());
                
                int finalInfoYTop = listView.getTop(); 
                int r = finalInfoYTop + infoHeight;
                
                // A spacer with no parent has scrolled out of the list, so the info panel is
                // hidden and the selector is pinned at the top.
                if (listView.getParent() != null) {
                    if (infoView.getVisibility() != View.VISIBLE) {
                        // When info reappears, the other lists go back to the top; when it hides,
                        // they move just past their headers, so switching pages keeps a matching
                        // layout.
                        setListsSelection(true);
                        infoView.setVisibility(View.VISIBLE);
                    }
                    // Y = 0 = top of list
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        infoView.offsetTopAndBottom(finalInfoYTop - infoView.getTop());
                    } else {
                        infoView.setY(finalInfoYTop);
                    }
                    
                } else {
                    if (infoView.getVisibility() == View.VISIBLE) {
                        setListsSelection(false);
                    }
                    infoView.setVisibility(View.INVISIBLE);
                }
                
                if (listView.getParent() != null && 
            		r > 0 &&
            		 feedSelectorView.getParent() != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        int offset = r - feedSelectorView.getTop();
                        feedSelectorView.offsetTopAndBottom(offset);
                    } else {
                        feedSelectorView.setY(r);
                    }
                    
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        feedSelectorView.offsetTopAndBottom(-feedSelectorView.getTop());
                    } else {
                        feedSelectorView.setY(0);
                    }
                }

                //sync the other lists a little later, once layout has settled
                scrollPending = true;
                // Removing before posting keeps a single pending run, due 100 ms after the latest
                // alignment.
                handler.removeCallbacks(selectionSyncRunnable);                
                handler.postDelayed(selectionSyncRunnable, 100);
            }
    	}
    }
    
    private void setListsSelection(boolean top) {
        //scroll every list but the current one to the top, or just past its headers
        int count = this.getPageCount();
        // The current page is skipped; e.g. a list with one header view and top false is set to
        // position 1.
        for(int i = 0; i < count; i ++) {
            if (i != getCurrentPageIndex()) { 
                DashboardFragment2 current = (DashboardFragment2)getFragmentAt(i);
                ListView list = current != null ? current.getListView() : null; 
                if (list != null) {
                    // Pages and lists that are not yet created are skipped.
                    list.setSelection(top ? 0 : list.getHeaderViewsCount());
                }                
            }
        }
        
    }
    
    final View getActiveInfoView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Horizontal when width is at least 1.5 times height: 1280x800 gives 1200, so horizontal;
        // 1024x768 gives 1152, so vertical. This is the same test as updateInfoVisibility, so the
        // measured panel is the visible one.
        boolean showHorz = ((dm.widthPixels >= Math.round(dm.heightPixels * 1.5f)));
        
        return showHorz ? infoHorzView : infoView;
    }
    
    private void setupSpecialView(DashboardSpecialView spec, View view) {
        // Scaling is applied to every panel before its listeners are wired.
        drawingParams.applyScaling(view);
        
        switch(spec) {
            case GENERAL_HORZ:
                ((DashboardInfoLayout)view.findViewById(R.id.dashboard2_info_horzdata)).setOrientation(true);
                //notice it's not breaking...we continue onto the main stuff, that needs to be done
                //for both these views
            case GENERAL:
                dashboardHelper.setupClickListeners(view);
                break;
            case FEED_SELECTOR:
            case FEED_SELECTOR_FIXED:
                // Each selector button is tagged with its feed and shares one click listener.
                for(DashboardFeed feed : DashboardFeed.values()) {
                    View feedView = view.findViewById(feedToButtonId.get(feed));
                    feedView.setTag(feed);
                    ViewUtils.setOnClickListener(feedView, feedClickListener);
                }
                break;
        }//switch
    }
    
    private void updateSpecialView(DashboardSpecialView spec, View view) {
        switch(spec) {
            case GENERAL:
            case GENERAL_HORZ:
                dashboardHelper.updateViews(view);
                break;
            case FEED_SELECTOR:
            case FEED_SELECTOR_FIXED:
                // Buttons for feeds whose page is not in the pager are hidden, e.g. USER when
                // signed out, and only the current feed's button is selected.
                DashboardFeed currentFeed = getCurrentFeed();
                for(DashboardFeed feed : DashboardFeed.values()) {
                    View feedView = view.findViewById(feedToButtonId.get(feed));
                    int index = indexOfPageTag(feedToFragmentClass.get(feed));
                    feedView.setVisibility((index >= 0) ? View.VISIBLE : View.GONE);
                    feedView.setSelected(feed == currentFeed);
                }
                break;
        }//switch
    }
    
    
    /*
     * small handle method to go through lifecycle steps for the feed selector
     */
    private void updateFeedSelector() {
        // Lookup and listener registration happen once per view lifetime; onDestroyView resets
        // this field.
        if (feedSelectorView == null) {
            feedSelectorView = findView(R.id.dashboard2_feedselector);
            feedSelectorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        updateSpecialView(DashboardSpecialView.FEED_SELECTOR_FIXED, feedSelectorView);
    }
    
    private void updateInfoViews() {
        // Looked up again on every call, because the fragment's view can be recreated.
        infoView = this.findView(R.id.dashboard2_info);
        infoHorzView = this.findView(R.id.dashboard2_info_horz);
        updateSpecialView(DashboardSpecialView.GENERAL, infoView);
        updateSpecialView(DashboardSpecialView.GENERAL_HORZ, infoHorzView);
    }
    
    private void updateInfoVisibility(View v) {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // Uses display metrics rather than the view's size, so the choice is made before layout;
        // exactly one of the two info panels ends up visible.
        boolean showHorz = ((dm.widthPixels >= Math.round(dm.heightPixels * 1.5f)));
        
        StringBuilder sb = new StringBuilder();
        sb.append("ViewPagerFragmentDashboard::tuneInfoFixedVisibility: src.w=").append(dm.widthPixels).append(" src.h=").append(dm.heightPixels);
        sb.append(" show.horz=").append(showHorz);
        
        v.findViewById(R.id.dashboard2_info).setVisibility(showHorz ? View.GONE : View.VISIBLE);
        v.findViewById(R.id.dashboard2_info_horz).setVisibility(showHorz ? View.VISIBLE : View.GONE);
    }
    
    
    @Override
    public final void refresh() {
        // Skipped while the helper info is unchanged and while no view exists.
        if (dashboardHelper.info.changed && (getView() != null)) {
            updateInfoViews();
        }
    }
    
    @Override
    public final Fragment asFragment() {
        return this;
    }

    @Override
    public final boolean isLoggedIn() {
        // True whenever the fragment has a view; the account state is not consulted.
        return  (getView() != null);
    }

    @Override
	public final void reset() {
        // Selects the initial page only while a view exists.
        if (isLoggedIn()) {
            selectInitialPage();
        }
    }
    
}
