/*
 * Adapts navigator callbacks to MainTabbedActivity. The back and home keys are resolved against
 * the side navigation menu and whether the top screen is the home screen; the remaining calls
 * forward to the activity.
 */
package com.pelvazo.lyricplayer.android;

import android.support.v4.app.Fragment;

import com.pelvazo.lyricplayer.android.common.dialog.LoginDialogFragment;
import com.pelvazo.lyricplayer.android.home.ViewPagerFragmentDashboard;
import com.pelvazo.lyricplayer.android.viewpager.ScreenNavigatorListener;

final class MainScreenNavigatorListener implements ScreenNavigatorListener {
	
	final MainTabbedActivity activity;
	
	MainScreenNavigatorListener(MainTabbedActivity mainTabbedActivity) {
		activity=mainTabbedActivity;
	}

	/**
	 * Has a side effect: an open side menu is closed and reported as a transition; otherwise it
	 * returns false.
	 */
	@Override
	public boolean isTransitioning() {
		boolean ret = false;
		if (activity.sideMenuHelper.isSideNavOpen()) {
			activity.sideMenuHelper.hideSideNav();
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean hasScreen(String screenKey) {
		// Only the home screen class's canonical name is recognised.
		return MainTabbedActivity.getHomeScreenClass().getCanonicalName().equals(screenKey);
	}

	@Override
	public ScreenNavigatorListener.BackStackProcessKeyResult processHomeKey(
			String topKey) {
		ScreenNavigatorListener.BackStackProcessKeyResult ret;
		if (topKey .equals(MainTabbedActivity.getHomeScreenClass().getCanonicalName())) {
			if (!activity.sideMenuHelper.isSideNavOpen()) {
				activity.sideMenuHelper.openSideNav();
			}
			ret = ScreenNavigatorListener.BackStackProcessKeyResult.NOTHING_TO_DO;
		} else {
			ret = ScreenNavigatorListener.BackStackProcessKeyResult.SHOW_HOME;
		}
		return ret;
	}


	@Override
	public void popBackStack() {
		activity.finish();
	}

	@Override
	public void goToScreen(String key) {
		activity.setTitle(key);
	}

	@Override
	public boolean canGoBack() {
		// Back navigation is allowed only while the activity's resumed flag is set.
		return activity.resumed;
	}

	@Override
	public Fragment getCurrentFragment() {
		// Returns a new dashboard fragment on each call.
		return new ViewPagerFragmentDashboard();
	}

	@Override
	public void switchFragment(Fragment frag, boolean positionChanged,
			boolean goingLeft) {
		activity.switchFragment(frag, positionChanged, goingLeft);
	}

	@Override
	public void showFragment(Fragment frag) {
		// Only login dialog fragments have an effect; any other fragment is ignored.
		if (frag instanceof LoginDialogFragment) {
			activity.getFragmentHelper().onLoginComplete();
		}
	}

	@Override
	public void postRunnable(Runnable task) {
		activity.postTask(task);
	}

	@Override
	public boolean isShowingHome() {
		// Reports the activity's startup-pending flag.
		return activity.isStartupPending();
	}

	@Override
	public void popToRoot() {
		activity.popToRoot();
	}

	@Override
	public void clearBackStack() {
		activity.clearBackStack();
	}

	@Override
	public BackStackProcessKeyResult processBackStackKey(String topKey) {
		// When shouldResizeForInput() is false, the key exits straight away without looking at the
		// menu.
		boolean done = !activity.shouldResizeForInput();
		BackStackProcessKeyResult result;
		if (done) {
			result = BackStackProcessKeyResult.EXIT;
		} else {
			boolean isHome = topKey.equals(MainTabbedActivity.getHomeScreenClass().getCanonicalName());
			// On home: a closed menu is opened (NOTHING_TO_DO) and an already open one leads to
			// EXIT.
			if (isHome) {
				boolean menuShown = activity.sideMenuHelper.isSideNavOpen();
				if (!menuShown) {
					activity.sideMenuHelper.openSideNav();
					result = BackStackProcessKeyResult.NOTHING_TO_DO;
				} else {
					result = BackStackProcessKeyResult.EXIT;
				}
			} else {
				// Not on home: an open menu is closed (NOTHING_TO_DO); otherwise the result is
				// SHOW_HOME.
				done = activity.sideMenuHelper.isSideNavOpen();
				if (done) {
					activity.sideMenuHelper.hideSideNav();
					result = BackStackProcessKeyResult.NOTHING_TO_DO;
				} else {
					result = BackStackProcessKeyResult.SHOW_HOME;
				}
			}
		}
		return result;
	}
}
