package com.pelvazo.lyricplayer.android.home;

/**
 * The feeds of the home screen: what followed users did, popular shares, and shared photos. The
 * order is the order of the feed selector.
 */
public enum DashboardFeed {
    USER,
    POPULAR,
    PHOTOSTREAM
}
