/*
 * Forwards a generic network result to a BaseCacheItem. On success, the data goes to onNetworkData
 * with null options. Errors go to dispatchError, and the end of the query goes to finishLoading.
 * The update time and the start event are ignored.
 */
package com.pelvazo.lyricplayer.android.cache;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;

final class ItemFetchCallback implements ResultCallback<Object> {

	final BaseCacheItem owner;
	
	ItemFetchCallback(BaseCacheItem owner) {
		this.owner = owner;
	}
	
	@Override
	@SuppressWarnings("synthetic-access")
	public void onSuccess(Object data, String updateTime) {
		owner.onNetworkData(data, null);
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
