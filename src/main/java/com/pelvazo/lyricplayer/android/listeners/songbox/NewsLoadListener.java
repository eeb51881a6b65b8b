/*
 * Handles cache callbacks for a full refresh of the news feed. onStarted puts the owner's list
 * into refresh mode, and onResult replaces the shown items. onError sends auth errors to
 * reauthentication and shows a communications error for the rest. onFinished closes the footer
 * expansion, clears refreshRequest and cancels news notifications.
 */
package com.pelvazo.lyricplayer.android.listeners.songbox;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;
import com.pelvazo.lyricplayer.android.common.NotificationHelper;

import java.util.ArrayList;

final class NewsLoadListener implements CacheCallback {

	final NewsActivity owner;
	private boolean failed;

	NewsLoadListener(NewsActivity owner) {
		this.owner = owner;
		this.failed = false;
	}

	/*
	 * Cache Data callbacks
	 */

	@Override
	public final void onResult(Object result) {
		ArrayList items = (ArrayList)result;
		// itemOffset counts the raw results: for example, 25 fetched songs give 25, while a null
		// or empty list gives 0 and leads to setItems(null).
		owner.itemOffset = (items != null) ? items.size() : 0;
		if (owner.itemOffset > 0) {
			// build UI items for each song
			items = owner.createListItems(items);
		} else {
			items = null;
		}
		owner.setItems(items);
		// Scrolls 'ListView' to top
		owner.getListView().setSelection(0);
	}
	
	@Override
	public final void onError(NetworkDataError status, int httpStatusCode) {
		if (status == NetworkDataError.AUTH_ERROR) {
			((MainTabbedActivity) owner.getActivity()).getFragmentHelper().requestReauth(owner);
		} else {
			owner.showCommunicationsError();
		}
		// onFinished reads this flag, so only an error reported before finish marks the expansion
		// as failed.
		failed = true;
	}
	
	@Override
	public final void onStarted() {
		owner.setListViewMode(BaseFeedListFragment.ListViewMode.REFRESH);
	}

	@Override
	public final void onFinished() {
		// finish the expansion of the footer
		owner.onExpansionCompleted(!failed);

		// the refresh is over; a new one may start
		owner.refreshRequest = null;
		NotificationHelper.cancelNewsNotifications(owner.getActivity());
	}
}
