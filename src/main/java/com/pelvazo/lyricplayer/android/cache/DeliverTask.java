package com.pelvazo.lyricplayer.android.cache;

import java.util.LinkedList;

/**
 * Task that saves data to the item's database
 */
final class DeliverTask implements Runnable {

	private final BaseCacheItem item;
	private final Object data;
	private final LinkedList pendingHandlers;
	
	/**
	 * Holds references, not copies, of the data and the handler list until run passes them to
	 * saveToDb.
	 */
	DeliverTask(BaseCacheItem item, Object data, LinkedList pendingHandlers) {
		this.item = item;
		this.data = data;
		this.pendingHandlers = pendingHandlers;
	}
	
	@Override
	public void run() {
		// save to DB
		this.item.saveToDb(data, pendingHandlers);
	}
}
