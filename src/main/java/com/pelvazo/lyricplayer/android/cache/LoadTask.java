package com.pelvazo.lyricplayer.android.cache;

import java.util.LinkedList;

/**
 * Task that retrieves item's DB contents and posts them through the manager
 */
final class LoadTask implements Runnable {

	final BaseCacheItem owner;
	final LinkedList pendingHandlers;

	LoadTask(BaseCacheItem owner, LinkedList pendingHandlers) {
		this.owner = owner;
		this.pendingHandlers = pendingHandlers;
	}

	/**
	 * Loads in run, then delivers the result as a LoadResult through manager.post instead of
	 * calling back directly.
	 */
	@Override
	public void run() {
		// Load from DB
		Object current = owner.loadFromDb(pendingHandlers);

		// Post the results through the manager
		this.owner.manager.post(new LoadResult(this, current));
	}
}
