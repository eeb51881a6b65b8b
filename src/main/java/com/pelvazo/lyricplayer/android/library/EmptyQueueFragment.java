/*
 * Fills EmptyPlaylistFragment's description row with the empty queue text, and gives the page the
 * play queue title and analytics screen, the same ones PlayQueueListActivity reports.
 */
package com.pelvazo.lyricplayer.android.library;

import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * The play queue page while the queue is empty.
 */
public class EmptyQueueFragment extends EmptyPlaylistFragment {

	@Override
	protected final CharSequence getDescription() {
		return getString(StringResources.no_songs_description_queue);
	}

	@Override
	public final String getTitle(boolean shortTitle) {
		return getString(StringResources.playqueue);
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return PelvaZoAnalytics.TwAnalyticScreen.PLAY_QUEUE;
	}
}
