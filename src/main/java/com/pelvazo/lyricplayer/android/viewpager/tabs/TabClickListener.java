/*
 * Selects the clicked tab's page in the bound pager; the pager then reports the selection back to
 * the indicator, which marks the tab.
 */
package com.pelvazo.lyricplayer.android.viewpager.tabs;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
	final TabPageIndicator indicator;

	TabClickListener(TabPageIndicator indicator) {
		this.indicator = indicator;
	}

	@Override public final void onClick(View v) {
		TabPageIndicator.Tab tab = (TabPageIndicator.Tab)v;
		if (tab != null && tab.indicator != null && tab.indicator.viewPager != null) {
			tab.indicator.viewPager.setCurrentItem(tab.getIndex());
		}
	}
}
