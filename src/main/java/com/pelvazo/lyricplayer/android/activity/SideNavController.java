package com.pelvazo.lyricplayer.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.View;

import com.pelvazo.common.view.LinearLayoutEx;
import com.pelvazo.common.view.RelativeLayoutEx;
import com.pelvazo.common.view.SideSlider;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.views.NineFrameLayoutEx;
import com.pelvazo.lyricplayer.resources.Dimens;
import com.pelvazo.lyricplayer.resources.IdRes;

/** 
 * Coordinates the opening and closing navigation drawer.
 */
public final class SideNavController {
	
	/** Handles the events that control the visibility of the navigator. */ 
    private SideSlider sideNav;
	
    /**
     * Both detectors exist only while navigation is enabled and are set before the listeners that
     * read them are installed.
     */
    GestureDetector mainGestureDetector;
    
    /** True if the navigator pane is open. */
    boolean navOpen;

    View navigatorContainer;
    
    RelativeLayoutEx mainLayout;
    
	View navigatorView;

    GestureDetector sideNavGestureDetector;

    /** True if the side nav gestures are enabled */
    private boolean navEnabled;

    private LinearLayoutEx actionBarLayout;

    private Context appContext;

	private PelvaZoAnalytics analytics;
	
	private NineFrameLayoutEx contentLayout;

    /**
     * Caches the main view hierarchy to help determine the visibility behavior.
     * 
     * @param activity The owner
     * @param analytics Records a visit when sidenav is opened.
     */
    public SideNavController(Activity activity, PelvaZoAnalytics analytics) {
        this.analytics = analytics;
        this.navigatorView = activity.findViewById(IdRes.navigator_fragment);
        this.actionBarLayout = (LinearLayoutEx) activity.findViewById(IdRes.actionbar_compat);
        this.contentLayout= (NineFrameLayoutEx) activity.findViewById(android.R.id.content);
        this.navigatorContainer = (RelativeLayoutEx) activity.findViewById(IdRes.navigator_container);
        this.mainLayout = (RelativeLayoutEx) activity.findViewById(IdRes.main_layout);
        this.appContext = activity.getApplicationContext();

        // Starts hidden; it becomes visible only once the slider moves.
        navigatorView.setVisibility(View.GONE);
    }

/**
 * No-op when the state is unchanged, so listeners are never installed twice.
 */
public final void setNavEnabled(boolean enable) {
    if (this.navEnabled != enable) {
        
        if (enable) {
        
            // activate gestures
        
            this.sideNavGestureDetector = new GestureDetector(appContext,
            		new SwipeGestureListener(this, appContext));
            contentLayout.setPreProcessTouchListener(new SideNavPreTouchListener(this));
            contentLayout.setPostProcessTouchListener(new SideNavPostTouchListener(this));
            actionBarLayout.setPostProcessTouchListener(new ActionBarTouchListener(this));
            
            // Initialize edge swipe gestures
            this.mainGestureDetector = new GestureDetector(appContext,
            		new EdgeSwipeListener(this, appContext));
            mainLayout.setPreProcessTouchListener(new MainLayoutPreTouchListener(this));
            
        } else {
            
            // clear gestures and reset state
            
            if (sideNav != null) {
                // Dropping the slider makes getSideNav rebuild it on next use.
                sideNav.cancelGesture();
                sideNav = null;
            }

            // Disabling resets the pane to closed, removes every touch hook and hides the
            // navigator.
            this.navigatorContainer.scrollTo(0, 0);

            this.contentLayout.setPreProcessTouchListener(null);
            this.sideNavGestureDetector = null;
            this.contentLayout.setPostProcessTouchListener(null);
            this.actionBarLayout.setPostProcessTouchListener(null);
            this.mainLayout.setPreProcessTouchListener(null);
            this.mainGestureDetector = null;
            this.navOpen = false;
            navigatorView.setVisibility(View.GONE);
        }
        
        this.navEnabled = enable;
    }
}

    /**
     * Hide the side nav.
     */	
    public final void hideSideNav() {
        // Works even while navigation is disabled, since getSideNav creates the slider on demand.
        this.getSideNav().snapToMin();
    }
    
    /**
     * Shows the side nav if it is enabled, tracking the event.
     */
public final void openSideNav() {
        if (this.navEnabled) {
            // Tracks only the transition from closed, not repeated opens.
            if (!isSideNavOpen()) {
                analytics.trackScreen(PelvaZoAnalytics.TwAnalyticScreen.SIDE_NAV);
            }
            this.getSideNav().snapToMax();
        }
    }

    /**
     * Tells if the sidenav is open due to the scroll position.
     * @return True if visible.
     */
    public final boolean isSideNavOpen() {
        // Open means any non-zero scroll, so a partly dragged pane also counts as open.
        return ( this.navigatorContainer.getScrollX() != 0 );
    }

    /**
     * Triggers hiding the sidenav if it is enabled.
     */
    public final void hideSideNavIfEnabled() {
        if (this.navEnabled) {
            this.getSideNav().snapToMin();
        }
    }

	/**
	 * Lazy init the class instance.  Loads dependencies on first use.
	 * 
	 * @return instance of the side nav manager.
	 */
	final SideSlider getSideNav() {
        if (this.sideNav == null) {
            Resources resources = appContext.getResources();
            // Width is read once; the slider keeps it until it is rebuilt.
            int width = resources.getDimensionPixelSize(Dimens.side_navigator_width);
            this.sideNav = new SideSlider(this.appContext, width);
            this.sideNav.enableSnapping();
            this.sideNav.setListener(new SideNavScrollListener(this));
        }
        return this.sideNav;
	}

}
