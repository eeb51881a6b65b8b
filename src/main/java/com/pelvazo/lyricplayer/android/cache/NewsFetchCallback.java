/*
 * Carries the refresh flag chosen in NewsCache.fetchFromNetwork through the asynchronous news
 * query. The result then goes to onNetworkData wrapped in NewsOptions, so mergeData knows whether
 * to replace the cached list or merge into it. Errors go to dispatchError and the end of the query
 * to finishLoading.
 */
package com.pelvazo.lyricplayer.android.cache;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.model.NewsFeedResponse;

import java.util.ArrayList;

final class NewsFetchCallback implements ResultCallback<ArrayList<NewsFeedResponse.Base>> {

	final NewsCache owner;
	final boolean  refresh;
	
	NewsFetchCallback(NewsCache owner, boolean refresh) {
		this.owner = owner;
		this.refresh = refresh;
	}
	
	@Override
	@SuppressWarnings("synthetic-access")
	public void onSuccess(ArrayList<NewsFeedResponse.Base> data, String updateTime) {
		owner.onNetworkData(data, NewsOptions.create(refresh));
	}

	@Override
	@SuppressWarnings("synthetic-access")
	public void onError(NetworkDataError error, int code) {
		owner.dispatchError(error, code);
	}

	@Override
	public void onStart() {
	}

	@Override
	@SuppressWarnings("synthetic-access")
	public void onFinish() {
		owner.finishLoading();
	}
}
