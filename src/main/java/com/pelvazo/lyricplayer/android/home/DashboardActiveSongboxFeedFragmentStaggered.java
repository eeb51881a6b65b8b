/*
 * The staggered variant passes DashboardFeedFragment a UserSongboxFeed built with -1 and the
 * staggered feed item layout.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.lyricplayer.resources.Layouts;

public class DashboardActiveSongboxFeedFragmentStaggered extends DashboardFeedFragment {
	public DashboardActiveSongboxFeedFragmentStaggered() {
		super(new UserSongboxFeed(-1, Layouts.dashboard2_feeddataitem_feed_staggered));
	}
}
