/*
 * Unwraps the item list from the songbox page returned by the last-seen query and passes it to
 * PlaybackCache.onNetworkData with null options. Errors go to dispatchError and the end of the
 * query to finishLoading. The page's other fields, the update time and the start event are
 * ignored.
 */
package com.pelvazo.lyricplayer.android.cache;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.twapi.model.SongboxPage;

import java.util.ArrayList;

final class PlaybackFetchCallback implements ResultCallback<SongboxPage> {

	final PlaybackCache owner;
	
	PlaybackFetchCallback(PlaybackCache owner) {
		this.owner = owner;
	}
	
	@Override
	@SuppressWarnings("synthetic-access")
	public void onSuccess(SongboxPage data, String updateTime) {
		ArrayList<SongboxListItemInfo> items = data.getItems();
		owner.onNetworkData(items, null);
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
