package com.pelvazo.lyricplayer.android.library;

import com.pelvazo.common.events.MediaScannerReceiver;

/**
 * Toggles the main menu around media scans and reloads the queue once a scan finishes.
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
		// The menu is disabled when the scan finishes and enabled when it starts.
		activity.getMainActivity().getMenuManager().setEnabled(false);
		activity.refreshQueue();
	}

	@Override
	public final void onMediaScanStarted()
	{
		activity.getMainActivity().getMenuManager().setEnabled(true);
	}
}
