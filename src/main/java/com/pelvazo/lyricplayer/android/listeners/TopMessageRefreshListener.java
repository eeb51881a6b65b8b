/*
 * Links a pull-to-refresh list view to the activity that owns it, holding only a reference to that
 * activity.
 */
package com.pelvazo.lyricplayer.android.listeners;

final class TopMessageRefreshListener
		implements com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener {
	final TopMessageListActivityAbs activity;

	TopMessageRefreshListener(final TopMessageListActivityAbs parent) {
		activity = parent;
	}

	/**
	 * Each call reloads the list through loadFirstPage().
	 */
	@Override
	public final void onRefresh() {
		activity.loadFirstPage();
	}

}
