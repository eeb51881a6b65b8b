package com.pelvazo.lyricplayer.android.listeners;

import android.widget.AbsListView;

/**
 * Asks the activity for the next history page once the list is scrolled to its last row.
 */
final class HistoryScrollListener implements AbsListView.OnScrollListener {
	final HistoryActivityAbs activity;

	HistoryScrollListener(HistoryActivityAbs activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// No point in doing anything if there's no footer
		if (!activity.isFooterEnabled())
			return;

		// Determine if we should immediately fetch new results
		// this means the user has scrolled to the very bottom
		// and the view isn't paused (and there is more content).

		if (totalItemCount > 0 && activity.isPaused() == false
				&& (firstVisibleItem + visibleItemCount) >= totalItemCount
				&& activity.loadMoreEnabled) {

			// This runs on every scroll callback while the last row is visible, so only the
			// conditions above hold off repeated loads.
			activity.loadCurrentPage();
			activity.startLoadMore();
		}
	}

}
