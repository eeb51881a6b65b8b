package com.pelvazo.lyricplayer.android.cache.storagecache;

import java.util.LinkedList;

/** 
 * A cache item together with its queue of pending operations. 
 * */
final class PendingItem {
	/** cache this belongs to */
	public final StorageCacheImpl cache;

	/** cache key */
	public final String key;
	
	/** result */
	public ItemResult<ItemHeadDataImpl> result;
	
	/** queue of pending operations */
	public final LinkedList<ItemOperation> operations;
	
	/**
	 * Starts with a null result and an empty operation queue for the given key.
	 */
	public PendingItem(StorageCacheImpl cache, String key) {
		this.cache = cache;
		this.key = key;
		operations = new LinkedList<ItemOperation>();
	}
}
