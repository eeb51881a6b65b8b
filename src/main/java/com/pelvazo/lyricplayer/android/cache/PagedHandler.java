package com.pelvazo.lyricplayer.android.cache;

import java.util.ArrayList;

final class PagedHandler<T> extends CancellableHandler<T> {
	private int page;
	private int pageSize;

	public PagedHandler(CacheCallback<T> callback, int page, int pageSize) {
		super(callback);
		this.page = page;
		this.pageSize = pageSize;
	}

	/**
	 * @return The beginning position, starting with 0
	 */
	public final int getStart() {
		// Pages start at 0. Page 2 with size 10 gives start 20 and end 30, where end is exclusive.
		return page * pageSize;
	}

	/**
	 * @return The ending position, starting with 0. (a 1-size page of one item at
	 *         index 3 would give start=3, end=4)
	 */
	public final int getEnd() {
		return (page + 1) * pageSize;
	}

	/**
	 * @return The page size
	 */
	public final int getPageSize() {
		return pageSize;
	}
}
