package com.pelvazo.lyricplayer.android.viewpager;

import android.support.v4.app.Fragment;

/**
 * What the screen navigator needs from the activity that hosts it.
 */
public interface ScreenNavigatorListener {

	/**
	 * What to do when going back or up reaches the root of the back stack.
	 */
	enum BackStackProcessKeyResult {
		/** Leave the stack as it is. */
		NOTHING_TO_DO,
		/** Drop the root and show the home screen. */
		SHOW_HOME,
		/** Drop the root; the empty stack ends the activity. */
		EXIT
	}

	/**
	 * True while a transition of the host takes the request instead, which is then dropped.
	 */
	boolean isTransitioning();

	/**
	 * Whether the screen of this class name is the host's home screen.
	 */
	boolean hasScreen(String screenKey);

	BackStackProcessKeyResult processHomeKey(String topKey);

	BackStackProcessKeyResult processBackStackKey(String topKey);

	/**
	 * Called when the back stack has become empty.
	 */
	void popBackStack();

	/**
	 * Shows the title of the screen now on top.
	 */
	void goToScreen(String title);

	/**
	 * Whether the host can take a fragment transaction now.
	 */
	boolean canGoBack();

	/**
	 * The home screen fragment, put at the root when home is needed.
	 */
	Fragment getCurrentFragment();

	void switchFragment(Fragment fragment, boolean positionChanged, boolean goingLeft);

	/**
	 * Called after a dialog fragment went back.
	 */
	void showFragment(Fragment fragment);

	void postRunnable(Runnable task);

	/**
	 * Whether queued runnables of the navigator may run now.
	 */
	boolean isShowingHome();

	void popToRoot();

	/**
	 * Called on every back stack change.
	 */
	void clearBackStack();
}
