package com.pelvazo.common.view;

/**
 * Supplies the current scroll position that SyncTask polls on each tick.
 */
public interface ScrollPositionProvider
{
	public int getScrollPosition();
}
