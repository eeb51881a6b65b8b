package com.pelvazo.lyricplayer.android.cache.storagecache;

/**
 * Information about an operation to get a cache item head. 
 * 
 *
 */
final class ItemHeadOperation extends ItemOperation {

	public ItemHeadOperation(StorageCacheImpl cache) {
		super(ItemOperationType.HEAD, cache);
	}

	/**
	 * Fully (synchronously) execute this operation.
	 */
	public final ItemResult<ItemHeadDataImpl> execute() {
		// Only looks up the item head; no stream file is opened.
		return getItem(true);
	}
}
