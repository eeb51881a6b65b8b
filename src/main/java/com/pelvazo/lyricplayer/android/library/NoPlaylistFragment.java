/*
 * Fills EmptyPlaylistFragment's description row with the no-playlists text, and gives the page the
 * playlists title and analytics screen that PlaylistListActivity also reports.
 */
package com.pelvazo.lyricplayer.android.library;

import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * The playlists page while the device has no playlist.
 */
public class NoPlaylistFragment extends EmptyPlaylistFragment {

	@Override
	protected final CharSequence getDescription() {
		return getString(StringResources.no_songs_description_playlists);
	}

	/**
	 * shortTitle is ignored, so both lengths get the same title.
	 */
	@Override
	public final String getTitle(boolean shortTitle) {
		return getString(StringResources.playlists);
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return PelvaZoAnalytics.TwAnalyticScreen.MY_MUSIC_PLAYLISTS;
	}
}
