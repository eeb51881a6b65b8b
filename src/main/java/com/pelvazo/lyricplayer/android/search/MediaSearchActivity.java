/*
 * A media search screen built on MediaSearchActivityBase; it sets no title and reports analytics
 * as the search results screen.
 */
package com.pelvazo.lyricplayer.android.search;

import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

public class MediaSearchActivity extends MediaSearchActivityBase {

	@Override
	public final String getTitle(boolean full) {
		return null;
	}

    @Override
    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen()
    {
      return PelvaZoAnalytics.TwAnalyticScreen.SEARCH_RESULTS;
    }
    
}
