package com.pelvazo.lyricplayer.android.listeners.songbox;

import com.markupartist.android.widget.PullToRefreshListView;

/**
 * Every call reloads the owner's feed through refreshData.
 */
final class FeedRetryListener implements PullToRefreshListView.OnRefreshListener {

	final BaseFeedListFragment owner;
	
	FeedRetryListener(BaseFeedListFragment owner) {
		this.owner = owner;
	}

	// reload the feed when the list asks for it
	@Override
	public final void onRefresh() {
		owner.refreshData();
	}

}
