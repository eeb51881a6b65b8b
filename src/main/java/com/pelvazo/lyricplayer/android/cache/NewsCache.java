/*
 * Caches the news feed in the news table of the news store as a list of at most 50 items in
 * descending order. Network pages arrive through NewsFetchCallback with a refresh flag. mergeData
 * then either replaces the list or adds the items whose timestamps are new. fetchFromNetwork folds
 * every pending page request into one range query.
 */
package com.pelvazo.lyricplayer.android.cache;

import com.pelvazo.common.twapi.model.NewsFeedResponse;
import com.pelvazo.common.twapi.task.NewsFeedTask;
import com.pelvazo.lyricplayer.android.cache.db.CacheDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public final class NewsCache extends BaseCacheArrayItem<NewsFeedResponse.Base> {

	public NewsCache(DataCacheManager manager) {
		super(manager);
	}	
	
	/* overrides of BaseCacheArrayItem */
	@Override
	protected CacheDatabase getStore() {
		return manager.getNewsCache();
	}

	@Override
	protected String getTableName() {
		return "news";
	}
	
	@Override
	protected int getMaxItems() {
		return 50;
	}

	@Override
	protected BaseCacheArrayItem.Order getOrder() {
		return BaseCacheArrayItem.Order.DESCENDING;
	}

	@Override
	protected String getKey(Serializable item) {
		String hex = Long.toHexString(((NewsFeedResponse.Base)item).timestamp);
		// Left-pads the hex timestamp to 16 digits so string keys sort like the numbers; for
		// timestamp 255 the hex is "ff" and the key is 00000000000000ff.
		return ("0000000000000000" + hex).substring(hex.length());
	}

	@Override
	protected boolean shouldReplace(Serializable oldItem, Serializable newItem) {
		return ((NewsFeedResponse.Base)oldItem).isReplacedBy((NewsFeedResponse.Base)newItem);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected ArrayList<NewsFeedResponse.Base> mergeData(ArrayList current, ArrayList data,
			BaseCacheItem.DataOrigin origin, CacheOptions options) {
		ArrayList<NewsFeedResponse.Base> newList;
		
		// copy into new list and exclude ones with null timestamps
		newList = new ArrayList<NewsFeedResponse.Base>(data.size());
		for (NewsFeedResponse.Base item : (ArrayList<NewsFeedResponse.Base>) data) {
			// Items without a timestamp are dropped here, since getKey and the merge loop below
			// unbox it.
			if (item.timestamp != null) {
				newList.add(item);
			}
		}
		
		// discard current, unless coming from network and this is not a refresh query
		boolean discard = current == null || origin == BaseCacheItem.DataOrigin.DB || !(options instanceof NewsOptions) || ((NewsOptions)options).refresh;
		if (discard) {
			newList.trimToSize();
			Collections.sort(newList, new NewsComparator(this));
			return newList;
		}

		// merge new items with existing ones
		ArrayList<NewsFeedResponse.Base> merged = new ArrayList<NewsFeedResponse.Base>();
		merged.addAll(current);
		
		boolean changed = false;
		// Duplicates are detected by timestamp only; a new item whose timestamp is already in
		// merged is skipped even if its content differs. Repeats within newList are skipped as
		// well, because merged grows as items are added.
		for (NewsFeedResponse.Base newItem : newList) {
			
			boolean exists = false;
			for (NewsFeedResponse.Base oldItem : merged) {
				if (newItem.timestamp.longValue() == oldItem.timestamp.longValue()) {
					exists = true;
					break;
				}
			}
			
			if (!exists) {
				merged.add(newItem);
				changed = true;
			}
		}
		
		// When every new item was already present, the current list object itself is returned
		// rather than the sorted copy.
		if (!changed) {
			return current;
		}

		Collections.sort(merged, new NewsComparator(this));
		return merged;
	}
	
	@Override
	protected void fetchFromNetwork(LinkedList<PagedHandler<ArrayList<NewsFeedResponse.Base>>> pendingHandlers) {
		PagedHandler<ArrayList<NewsFeedResponse.Base>> handler = pendingHandlers.get(0);
		int min = handler.getStart();
		int max = handler.getEnd();
		boolean refresh = false;
		int num;
		// Widens [min, max] to cover every pending handler's range; any NETWORK_ONLY handler marks
		// the query as a refresh.
		for (PagedHandler<ArrayList<NewsFeedResponse.Base>> h : pendingHandlers) {
			int start = h.getStart();
			int end = h.getEnd();
			if (start < min) min = start;
			if (end > max) max = end;
			if (h.getDataMode() == CancellableHandler.DataMode.NETWORK_ONLY) refresh = true;
		}
		num = max - min;
		// A range starting at 0 or below also counts as a refresh; for example, handlers with
		// start/end 0/20 and 20/40 give min 0, num 40 and refresh true.
		refresh = (refresh || min <= 0);
		
		// initiate network query
		NewsFetchCallback callback = new NewsFetchCallback(this, refresh);
		NewsFeedTask task = new NewsFeedTask(callback, this.manager.getProtocol());
		task.setRange(min, num);
		task.start();
	}

	// ======================================================================
    
    public Cancellable requestNews(CacheCallback<ArrayList<NewsFeedResponse.Base>> callback, int start, boolean refresh) {
    	// Each handler is built with the caller's start and 20; refresh makes it NETWORK_ONLY,
    	// which fetchFromNetwork turns into a refresh query.
    	PagedHandler<ArrayList<NewsFeedResponse.Base>> handler = new PagedHandler<ArrayList<NewsFeedResponse.Base>>(callback, start, 20);
    	handler.setDataMode(refresh ? CancellableHandler.DataMode.NETWORK_ONLY : CancellableHandler.DataMode.USUAL);
        request(handler);
        return handler;
    }

}
