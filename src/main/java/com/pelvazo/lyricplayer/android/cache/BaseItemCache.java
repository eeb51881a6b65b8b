package com.pelvazo.lyricplayer.android.cache;

import android.support.v4.util.LruCache;

import java.util.Collection;

/**
 * Abstract class that:
 * 		- associates a key to a BaseCacheItem and stores the 
 *        mapping in a local LRU cache
 */
public abstract class BaseItemCache<K, V, H extends CancellableHandler<V>> {
		
    /**
     * Maps keys to items. Capacity is the maxItems given to the constructor.
     */
    private LruCache<K, BaseCacheItem<V, H>> items;

    /* class constructor */
    public BaseItemCache(int maxItems) {
    	this.items = new LruCache<K, BaseCacheItem<V, H>>(maxItems);
    }

    /* creates the appropriate cache item */
    protected abstract BaseCacheItem<V, H> createItem(K cacheKey);

    /* used to handle clear */
    protected abstract void onCleared();

    /* ---------------------------------------------------------------------- */
    
    /* dispatches the request for data to the required item  */
    public final void fetch(K key, H handler) {
    	// Reuses the existing item for the key or else creates one. Either way, the handler's
    	// request goes to that item.
    	BaseCacheItem<V, H> item = getItem(key);
		putItem(key, handler, (item != null) ? item : createItem(key));
    }

    /**
     * Clears the cache: empties the item buffer and calls subclass'
     * onCleared() method
     */
    public final void clear() {
        // The items are emptied before onCleared runs, so subclasses see an empty cache there.
        this.items.evictAll();
        this.onCleared();
    }
    
    /* ---------------------------------------------------------------------- */
    
    /* protected: convenience method to get the cached item from 'items' for a given key */
    protected final BaseCacheItem<V, H> getItem(K key) {
    	return this.items.get(key);
    }
    
    /* protected: convenience method to associate a given key to an item in 'items' */
    protected final void putItem(K key, H handler, BaseCacheItem<V, H> item) {
    	this.items.put(key, item);
    	item.request(handler);
    }
    
    /* protected: convenience method to return the collection of items in 'items' */
    protected final Collection<BaseCacheItem<V, H>> getAllItems() {
    	return this.items.snapshot().values();
    }
    
    /* protected: convenience method to lookup item in existing 'items' */
    protected final BaseCacheItem<V, H> lookupItem(K key) {
    	// Same lookup as getItem.
    	return this.items.get(key);
    }
}
