/*
 * A Runnable whose run does nothing; it only holds the menu fragment it was built with.
 */
package com.pelvazo.lyricplayer.android.player;

final class EmptyMenuRunnable implements Runnable {

	final ViewPagerFragmentNowPlayingMenu menu;
	EmptyMenuRunnable(ViewPagerFragmentNowPlayingMenu menu) {
		super();
		this.menu = menu;
	}
	@Override
	public final void run() {
	}
}
