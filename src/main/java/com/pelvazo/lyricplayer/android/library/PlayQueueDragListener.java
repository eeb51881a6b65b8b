/*
 * Applies a drag within the play queue list to the player service's queue, then reloads the queue
 * while keeping the list's scroll state.
 */
package com.pelvazo.lyricplayer.android.library;

import android.os.Parcelable;

import com.pelvazo.common.view.AbsDragAndDropListView;
import com.pelvazo.common.view.OnPositionChangeListener;
import com.pelvazo.lyricplayer.android.service.IPlayerService;

final class PlayQueueDragListener 
	implements OnPositionChangeListener
{
	final PlayQueueListActivity activity;
	final AbsDragAndDropListView view;
	
	PlayQueueDragListener(PlayQueueListActivity queuelistactivity, AbsDragAndDropListView view)
	{
		this.activity = queuelistactivity;
		this.view = view;
	}

	@Override
	public final void onPositionChanged(int oldPosition, int newPosition)
	{
		// For example, moving from 3 to 3, or from 3 to 4, returns here without a service call or
		// a refresh.
		if(oldPosition == newPosition || oldPosition + 1 == newPosition)
		{
			// no actual change
			return;
		}

		// The state is saved before refreshQueue and restored after it, so the reload keeps the
		// list's position. A null service or a failing moveSong still refreshes.
		Parcelable onSaveInstanceState = view.onSaveInstanceState();
		IPlayerService mpdwrapper = activity.getPlayerService();
		if(mpdwrapper != null)
		{
			try
			{
				mpdwrapper.moveSong(oldPosition, newPosition);
			}
			catch(Exception exception)
			{
			}
		}
		activity.refreshQueue();
		view.onRestoreInstanceState(onSaveInstanceState);
	}
}
