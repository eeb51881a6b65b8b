/*
 * Smooth-scrolls the tab strip so the selected tab is centered, then clears scrollTask; with an
 * invalid selection it does neither.
 */
package com.pelvazo.lyricplayer.android.viewpager.tabs;

final class ScrollRunnable implements Runnable {
	final TabPageIndicator indicator;

	ScrollRunnable(TabPageIndicator indicator) {
		this.indicator = indicator;
	}

	@Override public final void run() {
		if (indicator.isValidIndex(indicator.selectedIndex)) {
			indicator.scroller.smoothScrollTo(indicator.getTabScrollX(indicator.selectedIndex), 0);
			indicator.scrollTask = null;
		}
	}
}
