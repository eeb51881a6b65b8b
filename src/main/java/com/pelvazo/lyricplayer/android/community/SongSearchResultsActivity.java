/*
 * Song search results screen: it gives the base class its title and analytics screen, and packs
 * the search terms into its arguments Bundle as a SearchRequest.
 */
package com.pelvazo.lyricplayer.android.community;

import android.os.Bundle;

import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.android.search.LyricsSearchActivity.SearchRequest;

/**
 * The UI part. Loads and handles song search results.
 */
public class SongSearchResultsActivity extends AbsSongSearchResultsActivity {
	/*
	 * (non-Javadoc)
	 * @see com.pelvazo.lyricplayer.android.community.AbsSongSearchResultsActivity#getScreenTitle(boolean)
	 */
	@Override
	public final String getScreenTitle(boolean forStatusBar) {
		// The same title is returned whether or not it is meant for the status bar.
		return getString(R.string.search_results);
	}

	/*
	 * (non-Javadoc)
	 * @see com.pelvazo.lyricplayer.android.community.AbsSongSearchResultsActivity#getAnalyticScreen()
	 */
	@Override
	public final TwAnalyticScreen getAnalyticScreen() {
		return TwAnalyticScreen.SEARCH_RESULTS;
	}

	/**
	 * Sets the search request as the arguments.
	 */
	public final void setSearchRequest(
			final String searchTerm,
			final String searchTermForUsageTracker) {
		final Bundle args = new Bundle();
		// The key searchrequest must match the key used when the arguments are read back. The
		// request's third constructor argument is passed as null.
		args.putParcelable(
				"searchrequest",
				new SearchRequest(searchTerm, searchTermForUsageTracker, null));
		setArguments(args);
	}
}
