/*
 * Handles a trending result fetched for a given start and count. A positive selected index is read
 * as the server's refresh interval and stored on the cache. The items then go to onNetworkData
 * with TrendingOptions recording the requested range. Errors go to dispatchError and the end of
 * the query to finishLoading.
 */
package com.pelvazo.lyricplayer.android.cache;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.twapi.model.TrendingResult;

import java.util.ArrayList;

final class TrendingFetchCallback implements ResultCallback<TrendingResult> {

	final TrendingCache cache;
	final int start;
	final int count;
	
	TrendingFetchCallback(TrendingCache cache, int start, int count) {
		this.cache = cache;
		this.start = start;
		this.count = count;
	}
	
	@Override
	@SuppressWarnings("synthetic-access")
	public void onSuccess(TrendingResult data, String updateTime) {
		// A value of zero or below leaves the previously stored interval in place.
		int refreshInterval = data.getSelectedIndex();
		if (refreshInterval > 0) {
			cache.setRefreshInterval(refreshInterval);
		}
		ArrayList<SongboxListItemInfo> items = data.items;
		this.cache.onNetworkData(items, TrendingOptions.create(start, count));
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
