/*
 * Handles a recent station's menu button by recording the row position on
 * RecentlyListenedListActivity, then opening a popup built from RecentlyListenedMenu. The position
 * is stored first so the chosen action targets the right station.
 */
package com.pelvazo.lyricplayer.android.radio.shoutcast;

import android.view.View;

import com.pelvazo.lyricplayer.android.adapters.ItemMenuListener;

final class RecentlyListenedMenuListener implements ItemMenuListener {

	final RecentlyListenedListActivity activity;
	
	RecentlyListenedMenuListener(RecentlyListenedListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onMenuClick(View v, int position) {		
		activity.selectedPosition = position;
		activity.showPopupMenu(new RecentlyListenedMenu(this), v);
	}
}
