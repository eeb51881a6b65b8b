/*
 * Handles a songbox page fetched for a given start and count. A positive page index is read as the
 * server's refresh interval and stored on the cache. The items then go to onNetworkData with
 * SongboxOptions recording the requested range. Errors go to dispatchError and the end of the
 * query to finishLoading.
 */
package com.pelvazo.lyricplayer.android.cache;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.twapi.model.SongboxPage;

import java.util.ArrayList;

final class SongboxFetchCallback implements ResultCallback<SongboxPage> {

	final ActiveSongBoxCache cache;
	final int start;
	final int count;
	
	SongboxFetchCallback(ActiveSongBoxCache cache, int start, int count) {
		this.cache = cache;
		this.start = start;
		this.count = count;
	}
	
	@Override
	@SuppressWarnings("synthetic-access")
	public void onSuccess(SongboxPage data, String updateTime) {
		// A value of zero or below leaves the previously stored interval in place.
		int refreshInterval = data.getPageIndex();
		if (refreshInterval > 0) {
			cache.setRefreshInterval(refreshInterval);
		}
		ArrayList<SongboxListItemInfo> items = data.getItems();
		this.cache.onNetworkData(items, SongboxOptions.create(start, count));
	}

	@Override
	@SuppressWarnings("synthetic-access")
	public void onError(NetworkDataError error, int code) {
		this.cache.dispatchError(error, code);
	}

	@Override
	public void onStart() {
	}

	@Override
	@SuppressWarnings("synthetic-access")
	public void onFinish() {
		this.cache.finishLoading();
	}
}
