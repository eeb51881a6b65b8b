/*
 * Touch listener for the content view. It records whether the user is touching and restarts the
 * auto-hide timer, so a touch cancels it and a release re-arms it. It then calls the subclass
 * hook.
 */
package com.pelvazo.lyricplayer.android.fragments;

import com.pelvazo.lyricplayer.android.views.ToggleListener;

final class TouchStateListener implements ToggleListener {
	final SlidingDrawerFragment fragment;
	TouchStateListener(SlidingDrawerFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onToggle(boolean onOrOff) {
		fragment.userTouching = onOrOff;
		fragment.restartAutoHideTimer();
		fragment.onTouchStateChanged(fragment.userTouching);
	}
}
