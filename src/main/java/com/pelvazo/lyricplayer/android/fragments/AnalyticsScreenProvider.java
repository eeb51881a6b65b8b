package com.pelvazo.lyricplayer.android.fragments;

import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;

/**
 * Provides information about the analytics screen for a fragment.
 *
 */
public interface AnalyticsScreenProvider {

    /**
     * Screen enum for analytics; getScreenName supplies a text name alongside it.
     */
    TwAnalyticScreen getAnalyticsScreen();
    
    String getScreenName();
}
