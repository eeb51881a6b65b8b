package com.pelvazo.lyricplayer.android.cache;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.twapi.task.TrendingLatestTask;
import com.pelvazo.common.twapi.task.TrendingOffsetTask;
import com.pelvazo.common.twapi.task.TrendingXMLTask;
import com.pelvazo.lyricplayer.android.cache.db.CacheDatabase;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * One trending feed of the dashboard (popular songs or the photo stream), keyed by history id and
 * stored in its own table of the song box database. Pages are fetched in the trending domain the
 * user chose; a fetch from the start replaces the list held.
 */
public final class TrendingCache extends RefreshableCache<SongboxListItemInfo> {

	public enum Feed {
		POPULAR("trending_popular"), PHOTO_STREAM("trending_photo_stream");

		final String table;

		private Feed(String table) {
			this.table = table;
		}
	}

	private final Feed feed;
	private final PreferenceTools preferences;

	TrendingCache(DataCacheManager manager, Feed feed, PreferenceTools preferences) {
		super(manager);
		this.feed = feed;
		this.preferences = preferences;
	}

	/**
	 * Attaches callback to the items of the given page, as load does.
	 */
	public final Cancellable createHandler(CacheCallback<ArrayList<SongboxListItemInfo>> callback, int page, int pageSize) {
		return load(callback, page, pageSize);
	}

	/**
	 * Drops the last count items held, and their rows.
	 */
	public final void deleteLastRecords(int count) {
		ArrayList<SongboxListItemInfo> list = getData();
		if (list == null) {
			return;
		}
		int keep = Math.max(0, list.size() - count);
		ArrayList<SongboxListItemInfo> kept = new ArrayList<SongboxListItemInfo>(list.subList(0, keep));
		applyData(kept, BaseCacheItem.DataOrigin.DB, null);
		manager.execute(new TrimTask(this, keep));
	}

	@Override
	protected final void fetchFromNetwork(LinkedList<PagedHandler<ArrayList<SongboxListItemInfo>>> handlers) {
		// One request covers the items of all handlers, from the lowest start to the highest end.
		// The server counts in pages of the limit, so a start that is no whole page of the span
		// is fetched from the top.
		int start = handlers.get(0).getStart();
		int end = handlers.get(0).getEnd();
		for (PagedHandler<ArrayList<SongboxListItemInfo>> handler : handlers) {
			start = Math.min(start, handler.getStart());
			end = Math.max(end, handler.getEnd());
		}
		int count = Math.max(1, end - start);
		if (start % count != 0) {
			start = 0;
			count = Math.max(1, end);
		}
		TrendingFetchCallback callback = new TrendingFetchCallback(this, start, count);
		TrendingXMLTask task = feed == Feed.PHOTO_STREAM ? new TrendingLatestTask(callback, manager.getProtocol())
				: new TrendingOffsetTask(callback, manager.getProtocol());
		task.setDomain(preferences.getTrendingDomain());
		task.setPageSize(count);
		task.setPage(start / count);
		task.start();
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected final ArrayList mergeData(ArrayList current, ArrayList data, BaseCacheItem.DataOrigin origin, CacheOptions options) {
		if (origin == BaseCacheItem.DataOrigin.NETWORK && data != null && options instanceof TrendingOptions
				&& ((TrendingOptions) options).start <= 0) {
			current = null;
		}
		return super.mergeData(current, data, origin, options);
	}

	@Override
	protected final CacheDatabase getStore() {
		return manager.getSongBoxCache();
	}

	@Override
	protected final String getTableName() {
		return feed.table;
	}

	@Override
	protected final int getMaxItems() {
		return 100;
	}

	@Override
	protected final BaseCacheArrayItem.Order getOrder() {
		return BaseCacheArrayItem.Order.UNSORTED;
	}

	@Override
	protected final String getKey(Serializable item) {
		return ((SongboxListItemInfo) item).getHistoryId();
	}

	/**
	 * Keeps the first rows of the feed's table.
	 */
	static final class TrimTask implements Runnable {
		final TrendingCache cache;
		final int count;

		TrimTask(TrendingCache cache, int count) {
			this.cache = cache;
			this.count = count;
		}

		@Override
		public final void run() {
			cache.trimTo(count);
		}
	}
}
