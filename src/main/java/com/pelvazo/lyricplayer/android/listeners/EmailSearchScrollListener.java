/*
 * Triggers loading the next page of email search results when the list is scrolled to its end
 * while the activity reports more items.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.widget.AbsListView;

final class EmailSearchScrollListener
		implements AbsListView.OnScrollListener {
	final EmailSearchResultsActivity activity;

	EmailSearchScrollListener(final EmailSearchResultsActivity parent) {
		activity = parent;
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		// Loading starts once the visible range reaches the total. For example, first item 10 plus
		// 5 visible against 15 items meets the condition.
		if (activity.dataState == EmailSearchResultsActivity.DataState.HAS_MORE_ITEMS
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			activity.startLoading();
		}
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
	}
}
