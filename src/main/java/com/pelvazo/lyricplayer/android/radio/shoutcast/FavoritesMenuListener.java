/*
 * Handles a favorite row's menu button by storing the row on the fragment, then opening a popup
 * backed by a new FavoritesMenuCallback.
 */
package com.pelvazo.lyricplayer.android.radio.shoutcast;

import android.view.View;

import com.pelvazo.lyricplayer.android.adapters.ItemMenuListener;

final class FavoritesMenuListener implements ItemMenuListener {
	
	final FavoritesListActivity activity;

	FavoritesMenuListener(FavoritesListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onMenuClick(View v, int position) {
		// This must run first, because the callback reads selectedPosition when an item is chosen.
		activity.selectedPosition = position;
		activity.showPopupMenu(new FavoritesMenuCallback(this), v);
	}
}
