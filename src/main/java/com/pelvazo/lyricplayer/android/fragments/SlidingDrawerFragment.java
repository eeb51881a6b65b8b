/*
 * Base fragment that owns an ExtendedSlidingDrawer and closes it automatically 4000 ms after the
 * last drawer action or touch. This happens only while the drawer is open, unlocked and not being
 * touched. setDrawer attaches DrawerStateListener, and onLayoutReady hooks TouchStateListener into
 * a TouchNotifiable content view. Both listeners call restartAutoHideTimer, which reposts
 * AutoHideTask on hideHandler. onReleaseView cancels pending tasks and unhooks the touch listener.
 */
package com.pelvazo.lyricplayer.android.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.lyricplayer.android.views.DrawerActionListener;
import com.pelvazo.lyricplayer.android.views.ExtendedSlidingDrawer;
import com.pelvazo.lyricplayer.android.views.TouchNotifiable;
import com.pelvazo.lyricplayer.android.views.ToggleListener;
import com.pelvazo.lyricplayer.resources.IdRes;

/**
 * Base class that contains a sliding drawer.
 */
public abstract class SlidingDrawerFragment extends AbsFragment implements DrawerControl {

    private TouchNotifiable touchNotifier;
	
	private final Handler hideHandler = new Handler();
	
	/**
	 * May be null until setDrawer is called. AutoHideTask and DrawerStateListener read it
	 * directly.
	 */
	ExtendedSlidingDrawer drawer;
	
	/**
	 * Set through setDrawerEnabled. While true, the drawer is never auto-closed or toggled.
	 */
	boolean drawerLocked = false;
	
	private Runnable autoHideTask = new AutoHideTask(this);
	
	private final DrawerActionListener drawerListener = new DrawerStateListener(this);
	
	/*
	 * True if we're currently detecting a touch/scroll. 
	 */
	boolean userTouching;
	
	private final ToggleListener touchListener = new TouchStateListener(this);

	@Override
	protected void onLayoutReady(Bundle savedInstanceState,
			boolean isVisibleToUser) {
		super.onLayoutReady(savedInstanceState, isVisibleToUser);
		
        View content = findView(IdRes.content);
        // Touch tracking is wired only when the content view can report touches; otherwise
        // userTouching stays false.
        if ( content instanceof TouchNotifiable ) {
        	touchNotifier = (TouchNotifiable)content;
	        touchNotifier.setTouchNotifier(touchListener);        	
        }
	}
	
	@Override
	public void onReleaseView() {
		
		userTouching = false;
		
		// A null token removes every pending callback and message, so AutoHideTask cannot run
		// after the view is released.
		hideHandler.removeCallbacksAndMessages(null);
		
		if ( null != touchNotifier ) {
			touchNotifier.setTouchNotifier(null);
			touchNotifier = null;
		}
		
		super.onReleaseView();
	}
	
	
	public final void setDrawer(ExtendedSlidingDrawer drawer) {
		// The old drawer's listener is cleared so that it no longer restarts this fragment's
		// timer.
		if ( null != this.drawer )
			this.drawer.setOnDrawerListener(null);
		this.drawer =  drawer;
		if ( null != this.drawer ) {
			this.drawer.setMaximumAcceleration(200);
			this.drawer.setOnDrawerListener(drawerListener);
		}
	}
	
	/**
	 * Hook for subclasses, called after each touch start or end once the timer has been updated.
	 */
	protected void onTouchStateChanged(boolean onOrOff) {
	}

	void restartAutoHideTimer() {
		if( null != drawer ){
			// Example: with the drawer open, unlocked and not touched, the close is posted for
			// 4000 ms later. If the user is touching, the pending close is only cancelled, and the
			// touch release re-arms it.
			boolean queueDropAllowed = drawer.isOpened() && !drawerLocked && !userTouching;
			// Removing first keeps at most one close pending, so each action pushes the deadline
			// back.
			hideHandler.removeCallbacks(autoHideTask);
			if (queueDropAllowed) {
			  hideHandler.postDelayed(autoHideTask, 4000);
			}
		}
	}
	
	public final void toggleDrawer() {
		if ( null != drawer ) {
			// A drawer that is moving or locked is left alone, but the timer is still restarted.
			if( !drawer.isMoving() && !drawerLocked) {
				if (drawer.isOpened()) {
					drawer.animateClose();
				} else {
					drawer.animateOpen();
				}
			}
		}
		restartAutoHideTimer();
	}
	
	public final void openDrawer() {
		if( null != drawer ){
			// Opens without animation and skips a drawer that is moving or already open.
			if( !drawer.isMoving() && !drawer.isOpened() ) {
				drawer.open();
			}
		}
		restartAutoHideTimer();
	}
	
	@Override
	public final void setDrawerEnabled(boolean enabled) {
		drawerLocked = !enabled;
		// Enabling and disabling both open a closed drawer. When the drawer is locked, the timer
		// restart below only cancels any pending close.
		if( null != drawer ){
			if( !drawer.isOpened()) {
				drawer.open();
			}
		}
		restartAutoHideTimer();
	}

	@Override
	public final boolean isLandscape() {
		// Landscape applies only when the configuration is landscape and the activity's feature
		// check is false. The cast requires the host to be a MainTabbedActivity.
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
				!((MainTabbedActivity)getActivity()).isFeatureEnabled();
	}
	
}
