/*
 * Keeps a cache of song box list items that is stored in the "active_song_box" table of the
 * manager's song box store, holds at most 50 items and keys each item by its history id. A network
 * refresh folds every pending paged handler into one page request, and the fetched page returns
 * through a SongboxFetchCallback. mergeData then decides how a database or network result combines
 * with the list already held in memory. Items compare by item id, multiplied by the sign of the
 * UNSORTED order.
 */
package com.pelvazo.lyricplayer.android.cache;

import android.text.TextUtils;

import com.pelvazo.common.twapi.ActivityFeedTask;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.cache.db.CacheDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public final class ActiveSongBoxCache
extends RefreshableCache
{
    /**
     * Despite its name, this compares by item id, and the result is scaled by the sign that the
     * UNSORTED order reports.
     */
    protected final int compareByName(SongboxListItemInfo item1, SongboxListItemInfo item2) {
       return BaseCacheArrayItem.Order.UNSORTED.getSign() * item1.getItemId().compareTo(item2.getItemId());
    }
    
    @Override
    protected final int compareItems(Serializable serializable, Serializable serializable2) {
        return compareByName((SongboxListItemInfo)serializable, (SongboxListItemInfo)serializable2);
    }
    
    @Override
    protected final void fetchFromNetwork(LinkedList pagedHandlers) {
        PagedHandler firstHandler = (PagedHandler)pagedHandlers.get(0);
        int n = firstHandler.getStart();
        int n2 = firstHandler.getEnd();
        Iterator iterator = pagedHandlers.iterator();
        while (iterator.hasNext()) {
            PagedHandler pagedHandler = (PagedHandler)iterator.next();
            int n3 = pagedHandler.getStart();
            int n4 = pagedHandler.getEnd();
            if (n3 < n) {
                n = n3;
            }
            if (n4 > n2) {
                n2 = n4;
            }
        }
        int n5 = n2 - n;
        // The callback receives the same page index and limit that the task is set to, so it can
        // place the fetched items at the right offset.
        ActivityFeedTask activityFeedTask = new ActivityFeedTask(new SongboxFetchCallback(this, n / n5, n5), manager.getProtocol());
        activityFeedTask.setLimit(n5);
        activityFeedTask.setPage(n / n5);
        activityFeedTask.start();
    }
    
    @Override
    protected final CacheDatabase getStore() {
        return manager.getSongBoxCache();
    }

    @Override
    protected final String getTableName() {
        return "active_song_box";
    }
    
    @Override
    protected final int getMaxItems() {
        return 50;
    }
    
    @Override
    protected final BaseCacheArrayItem.Order getOrder() {
        return BaseCacheArrayItem.Order.UNSORTED;
    }
    
    @Override
    protected final String getKey(Serializable serializable) {
        // The cache key is the history id, while the merge below detects duplicates by item id.
        return ((SongboxListItemInfo)serializable).getHistoryId();
    }
    
    @Override
    protected final boolean isSameItem(Serializable serializable, Serializable serializable2) {
        // Two items count as the same when they match in everything but their timestamp.
        return ((SongboxListItemInfo)serializable).equalsIgnoringTimestamp((SongboxListItemInfo)serializable2);
    }
    
    @Override
    protected final Object mergeData(Object o, Object o2, BaseCacheItem.DataOrigin dataOrigin, CacheOptions cacheOptions) {
        // This untyped overload casts both lists to ArrayList and forwards to the typed merge, so
        // any other list type fails with a ClassCastException.
        return mergeData((ArrayList)o, (ArrayList)o2, dataOrigin, cacheOptions);
    }
    
    /**
     * Merges newly loaded items into the cached list, appending only items whose id is not present yet.
     */
    @Override
    protected final ArrayList mergeData(ArrayList first, ArrayList second, BaseCacheItem.DataOrigin dataOrigin, CacheOptions cacheOptions) {
        ArrayList result = first;
        // Database data only fills an empty cache. It copies the rows but drops any item whose
        // item id is null or empty, so such rows never reach memory.
        if (dataOrigin == BaseCacheItem.DataOrigin.DB) {
            if (first == null) {
                result = new ArrayList(second.size());
                Iterator iterator = second.iterator();
                while (iterator.hasNext()) {
                    SongboxListItemInfo song = (SongboxListItemInfo)iterator.next();
                    if(!TextUtils.isEmpty(song.getItemId())) {
                        result.add(song);
                    }
                }
                // This shrinks the backing array to the number of items that were kept.
                result.trimToSize();
                if (BaseCacheArrayItem.Order.UNSORTED != BaseCacheArrayItem.Order.UNSORTED) {
                    Collections.sort(result, new SongboxComparator(this));
                }
            } else {
                // When a list is already in memory, the database result is discarded and first is
                // returned unchanged.
                new StringBuilder().append(this.getClass().getSimpleName()).append("::mergeData: DB tries override RAM");
            }
        } else if(first == null || 
                    (cacheOptions instanceof SongboxOptions && ((SongboxOptions)cacheOptions).start <= 0)) {
                // Network data replaces the whole list when nothing is cached yet or when the
                // options are SongboxOptions with a start of 0 or less, meaning a load from the
                // top.
                result = second;
        } else {
            // Each incoming item is checked against the growing copy, so duplicates inside second
            // are also dropped. For example, ids [a,b] merged with [b,c,c] give [a,b,c].
            boolean merged = false;
            ArrayList newList = new ArrayList();
            newList.addAll(first);
            Iterator iterator = second.iterator();
            while (iterator.hasNext()) {
                SongboxListItemInfo song = (SongboxListItemInfo)iterator.next();
                boolean addToFirst = true;
                Iterator existingIterator = newList.iterator();
                while (existingIterator.hasNext()) {
                    SongboxListItemInfo existing = (SongboxListItemInfo)existingIterator.next();
                    if (TextUtils.equals(song.getItemId(), existing.getItemId())) {
                        addToFirst = false;
                        break;
                    }
                }
                if (addToFirst) {
                    newList.add(song);
                    merged = true;
                }
            }
            // When every incoming id was already present, result stays the original first instance
            // rather than the copy.
            if (merged) {
                result = newList;
            }
        }
        return result;
    }

    ActiveSongBoxCache(DataCacheManager cacheManager) {
        super(cacheManager);
    }
}
