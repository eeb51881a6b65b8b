package com.pelvazo.lyricplayer.android.listeners.songbox;

import android.os.Build;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.markupartist.android.widget.OnEdgeReachedListener;

/**
 * Requests more feed items when the list nears its end, and does so only while owner.canExpand is
 * set.
 */
final class FeedScrollListener implements OnEdgeReachedListener {

	final BaseFeedListFragment owner;
	private int lastScrollState;
	
	FeedScrollListener(BaseFeedListFragment owner) {
		this.owner = owner;
		lastScrollState = OnScrollListener.SCROLL_STATE_IDLE;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Repeated reports of the same state are ignored.
		if (scrollState != lastScrollState) {
			lastScrollState = scrollState;
			
			// this is a hack to cover up devices that don't have edge reached
			// support - earlier than 2.3
			// on Android, when "flinging" the list stops scrolling before 
			// reaching the bottom - seems custom? so we must check for it here
			if (Build.VERSION.SDK_INT < 9 && owner.canExpand) {
				if (lastScrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					// if the displayed list length + the scroll position indicates we 
					// "nearly" got to the end, allow for "load more" 
					int visibleItemCount = view.getCount();
					if (visibleItemCount > 0) {
						// Example: 8 children from position 40 gives 48; with a loadThreshold of 2
						// and 50 items, 50 >= 50 requests more.
						int lastVisibleItem = 
							view.getChildCount() 
								+ view.getFirstVisiblePosition();
						
						// "close enough" to the end of the list if we are within the same range
						// as if we'd honestly reached the end
						if ((lastVisibleItem + owner.loadThreshold) >= visibleItemCount) {
							owner.loadMore();
						}
					}
				}
			}
		}
	}

	@Override 
	public final void onScroll(AbsListView view, int firstVisible, int count, int total) {
		// auto-request more data when scrolling
		if (lastScrollState != OnScrollListener.SCROLL_STATE_IDLE) {
			
			// if we are within the "load threshold" of the end of the list 
			// we'll want to load more items
			if (total > 0) {
				// Example: first 40, 8 shown, threshold 2, total 50 gives 50 >= 50, so more are
				// requested.
				if ((firstVisible + count + owner.loadThreshold) >= total) {
					if (owner.canExpand) {
						owner.loadMore();
					}
				}
			}
		}
	}

	@Override
	public final void onEdgeReached(AbsListView view, boolean bottom) {
		// the list notifies when it reaches top or bottom
		if (bottom && owner.canExpand) {
			owner.loadMore();
		}
	}
}
