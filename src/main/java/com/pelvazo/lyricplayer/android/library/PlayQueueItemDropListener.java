/*
 * Forwards queue item drops to the queue activity after storing the drop position on it.
 */
package com.pelvazo.lyricplayer.android.library;

import android.view.View;

final class PlayQueueItemDropListener implements DragDropListener
{
	
	final PlayQueueListActivity activity;
	
	PlayQueueItemDropListener(PlayQueueListActivity plqualist)
	{
		this.activity = plqualist;
	}

	@Override
	public final void onItemDrop(View view, int i, int position)
	{
		// The position is set before the call so that onItemDrop already sees it.
		activity.dropPosition = position;
		activity.onItemDrop(view, i, position);
	}
}
