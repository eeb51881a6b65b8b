package com.pelvazo.lyricplayer.android.cache.songmatch;

import com.pelvazo.common.twapi.model.NowPlayingInfo;
import com.pelvazo.common.twapi.model.ModuleDataList;
import com.pelvazo.common.twapi.task.SongReportTask;
import com.pelvazo.lyricplayer.android.cache.BaseCacheItem;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;

import java.util.LinkedList;

/**
 * Represents an individual match session cache item.
 * 
 */
public final class MatchCacheItem extends BaseCacheItem {

	/** Constructor */
	public MatchCacheItem(DataCacheManager executor) {
		super(executor);
	}

	/** Defaults to 10 minutes */
	@Override
	protected long getRefreshInterval() {
		return 10 * 60 * 1000;
	}

	/** performs a song match request */
	@Override
	protected void fetchFromNetwork(LinkedList requests) {
		// use the request of the first handler
		final NowPlayingInfo info = ((MatchHandler) (requests.get(0))).getRequest();
		// Only the first handler's request is sent; others joined on the same key share its
		// result.
		SongReportTask task = new SongReportTask(this.createNetworkCallback(), manager
				.getProtocol(), info);
		task.start();
	}

	/** No data loading or saving */
	@SuppressWarnings("unchecked")
	@Override
	protected Object loadFromDb(final LinkedList ignored) {
		// Match results are never read from or written to the database.
		return null;
	}

	@Override
	protected void saveToDb(final Object ignored1, final LinkedList ignored2) {
	}

	/** Returns a copy of the instance passed in */
	@Override
	protected Object applyLimit(final Object entities, final LinkedList handlers) {
		// The handlers are not consulted; the result is a new ModuleDataList built from the stored
		// one.
		ModuleDataList data = (ModuleDataList) entities;
		data = new ModuleDataList(data);
		return data;
	}
}
