/*
 * Receives each sync position and whether scrolling to it is allowed.
 */
package com.pelvazo.common.view;

public interface SyncCallback
{
	public void onSyncPosition( int position, boolean allowScroll );
}
