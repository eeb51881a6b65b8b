package com.pelvazo.lyricplayer.android.library;

import com.pelvazo.common.events.MediaScannerReceiver;

/**
 * Runs the refresh spinner during media scans and reloads the queue once a scan finishes.
 */
final class PlayQueueStateListener extends MediaScannerReceiver
{
	final PlayQueueListActivity activity;
	
	PlayQueueStateListener(PlayQueueListActivity plqualist)
	{
		activity = plqualist;
	}

	@Override
	public final void onMediaScanFinished()
	{
		// The spinner stops when the scan finishes and runs from its start.
		activity.getMainActivity().getMenuManager().setRefreshing(false);
		activity.refreshQueue();
	}

	@Override
	public final void onMediaScanStarted()
	{
		activity.getMainActivity().getMenuManager().setRefreshing(true);
	}
}
