/*
 * Drawer listener set by SlidingDrawerFragment.setDrawer only when a drawer exists. On each drawer
 * action it prepares the drawer if needed, then restarts the auto-hide timer.
 */
package com.pelvazo.lyricplayer.android.fragments;

import com.pelvazo.lyricplayer.android.views.DrawerActionListener;

final class DrawerStateListener implements DrawerActionListener {
	final SlidingDrawerFragment fragment;
	DrawerStateListener(SlidingDrawerFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onAction() {
		if ( !fragment.drawer.isPrepared() )
			fragment.drawer.prepare();
		fragment.restartAutoHideTimer();
	}
}
