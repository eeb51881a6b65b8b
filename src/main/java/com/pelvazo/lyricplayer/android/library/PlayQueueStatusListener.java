/*
 * Maps player events onto the queue activity. A full update refreshes the love-it state and the
 * current song, a status change refreshes only the love-it state, and a mode change refreshes the
 * whole queue.
 */
package com.pelvazo.lyricplayer.android.library;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.lyricplayer.android.activity.PlayerListener;

final class PlayQueueStatusListener implements PlayerListener
{
	
	final PlayQueueListActivity activity;
	
	PlayQueueStatusListener(PlayQueueListActivity plqualist)
	{
		this.activity = plqualist;
	}

	@Override
	public final void onFullUpdate(MPDStatus status)
	{
		activity.updateLoveIt();
		activity.updateCurrentSong();
	}

	@Override
	public final void onModeChanged()
	{
		activity.refreshQueue();
	}

	@Override
	public final void onStatusChanged(MPDStatus status)
	{
		activity.updateLoveIt();
	}
}
