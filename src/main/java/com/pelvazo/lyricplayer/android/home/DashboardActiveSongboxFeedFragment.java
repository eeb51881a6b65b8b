/*
 * A dashboard fragment that passes its parent a UserSongboxFeed built with -1.
 */
package com.pelvazo.lyricplayer.android.home;

public class DashboardActiveSongboxFeedFragment extends DashboardFragment2 {
	public DashboardActiveSongboxFeedFragment() {
		super(new UserSongboxFeed(-1));
	}
}
