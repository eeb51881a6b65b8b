/*
 * Caches the list of languages in the "language" table of the manager's language store, keyed by
 * language code and ordered ascending by name. A refresh ignores the paged handlers and starts a
 * LanguagesTask for the whole list. The result goes to the callback that the base class creates.
 * Two languages count as the same item only when equals holds for the whole object.
 */
package com.pelvazo.lyricplayer.android.cache;

import com.pelvazo.common.twapi.model.Language;
import com.pelvazo.common.twapi.task.LanguagesTask;
import com.pelvazo.lyricplayer.android.cache.db.CacheDatabase;

import java.io.Serializable;
import java.util.LinkedList;

public final class LanguageCache
extends BaseCacheArrayItem
{
    @Override
    protected final String getKey(Serializable serializable) {
        return ((Language)serializable).getCode();
    }
    
    @Override
    protected final boolean isSameItem(Serializable serializable, Serializable serializable2) {
        return ((Language)serializable).equals((Language)serializable2);
    }
    
    @Override
    protected final int compareItems(Serializable serializable, Serializable serializable2) {
        // String.compareTo is case-sensitive, so uppercase names sort before lowercase ones. For
        // example, "English" against "German" gives a negative value, which is then scaled by the
        // ASCENDING sign.
        return BaseCacheArrayItem.Order.ASCENDING.getSign() * ((Language)serializable).getName().compareTo(((Language)serializable2).getName());
    }
    
    @Override
    protected final void fetchFromNetwork(LinkedList pagedHandlers) {
        LanguagesTask languagesTask = new LanguagesTask(this.createNetworkCallback(), this.manager.getProtocol());
        languagesTask.start();
    }
    
    @Override
    protected final CacheDatabase getStore() {
        return manager.getLanguageDbCache();
    }

    @Override
    protected final String getTableName() {
        return "language";
    }
    
    @Override
    protected final int getMaxItems() {
        return 0;
    }
    
    @Override
    protected final BaseCacheArrayItem.Order getOrder() {
        return BaseCacheArrayItem.Order.ASCENDING;
    }
    
    public LanguageCache(DataCacheManager cacheManager) {
        super(cacheManager);
    }
}
