/*
 * Handles cache callbacks for loading a further page of the news feed. onResult swaps in UI items
 * built from the page. onError asks for reauthentication on an auth error and otherwise only
 * records the failure. onFinished closes the footer expansion and clears expandRequest.
 */
package com.pelvazo.lyricplayer.android.listeners.songbox;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;

import java.util.ArrayList;

final class NewsPageLoadListener implements CacheCallback {

	final NewsActivity owner;
	private boolean failed;

	NewsPageLoadListener(NewsActivity owner) {
		this.owner = owner;
		this.failed = false;
	}

	/**
	 * Unlike the refresh listener, starting a page load changes no list mode.
	 */
	@Override
	public final void onStarted() {
	}
	
	@Override
	public final void onResult(Object result) {
		ArrayList items = (ArrayList)result;

		owner.itemOffset = (items != null) ? items.size() : 0;
		if (owner.itemOffset > 0) {
			// build UI items for each song
			items = owner.createListItems(items);
		} else {
			items = null;
		}
		owner.setItems(items);
	}

	@Override
	public final void onError(NetworkDataError status, int httpStatusCode) {
		if (status == NetworkDataError.AUTH_ERROR) {
			((MainTabbedActivity) owner.getActivity()).getFragmentHelper().requestReauth(owner);
		}
		failed = true;
	}
	
	@Override
	public final void onFinished() {
		// finish the expansion of the footer
		owner.onExpansionCompleted(!failed);

		// the page load is over; the next one may start
		owner.expandRequest = null;
	}

}
