/*
 * Posted by SlidingDrawerFragment's auto-hide timer. It animates the drawer closed unless no
 * drawer is set or the drawer is locked.
 */
package com.pelvazo.lyricplayer.android.fragments;

final class AutoHideTask implements Runnable {
	final SlidingDrawerFragment fragment;
	AutoHideTask(SlidingDrawerFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void run() {
		if ( null != fragment.drawer && !fragment.drawerLocked )
			fragment.drawer.animateClose();
	}
}
