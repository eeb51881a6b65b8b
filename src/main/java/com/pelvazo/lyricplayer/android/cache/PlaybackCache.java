/*
 * Caches recent playback entries, unsorted and keyed by each item's history id, in the playbacks
 * table of the songbox store. It declares itself not mergeable and never replaces an existing
 * item. Network data comes from a last-seen query, and PlaybackFetchCallback passes the items from
 * that query to onNetworkData.
 */
package com.pelvazo.lyricplayer.android.cache;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.twapi.task.LastSeenUsersTask;
import com.pelvazo.lyricplayer.android.cache.db.CacheDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

public final class PlaybackCache extends BaseCacheArrayItem<SongboxListItemInfo> {

	public PlaybackCache(DataCacheManager manager) {
		super(manager);
	}
	
	/* overrides of BaseCacheArrayItem */
	@Override
	protected CacheDatabase getStore() {
		return manager.getSongBoxCache();
	}

	@Override
	protected String getTableName() {
		return "playbacks";
	}
	
	@Override
	protected int getMaxItems() {
		return 0;
	}
	
	@Override
	protected BaseCacheArrayItem.Order getOrder() {
		return BaseCacheArrayItem.Order.UNSORTED;
	}

	@Override
	protected String getKey(Serializable item) {
		return ((SongboxListItemInfo)item).getHistoryId();
	}

	@Override
	protected boolean isMergeable() {
		return false;
	}

	@Override
	protected boolean shouldReplace(Serializable oldItem, Serializable newItem) {
		return false;
	}

	@Override
	protected void fetchFromNetwork(LinkedList<PagedHandler<ArrayList<SongboxListItemInfo>>> pendingHandlers) {
		// only the first pending handler is used for the query
		PlaybackFetchCallback fetchCallback = new PlaybackFetchCallback(this);
		LastSeenUsersTask task = new LastSeenUsersTask(fetchCallback, this.manager.getProtocol());
		// get(0) requires at least one pending handler; an empty list throws here.
		long lastSeen = pendingHandlers.get(0).getLastSeen();
		task.setLastSeen(lastSeen);
		// The query runs asynchronously and reports through fetchCallback, which calls
		// finishLoading when it ends.
		task.start();
	}
}
