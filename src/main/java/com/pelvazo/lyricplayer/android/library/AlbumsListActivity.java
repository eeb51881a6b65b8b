/*
 * Builds the artist arguments for an album list and reports one of two analytics screens depending
 * on whether an artist name is set.
 */
package com.pelvazo.lyricplayer.android.library;

import android.os.Bundle;

import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

public class AlbumsListActivity extends AbsAlbumsListActivity {

	/**
	 * Stores the arguments under the keys AbsAlbumsListActivity reads, so it should be called
	 * before the fragment is attached.
	 */
	public final void setArtist(int artistId, String artistName) {
		Bundle args = new Bundle();
		args.putInt("artist_id", artistId);
		args.putString("artist", artistName);
		setArguments(args);		
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return (getArtistName()==null)? 
				PelvaZoAnalytics.TwAnalyticScreen.MY_MUSIC_ALBUMS :
					PelvaZoAnalytics.TwAnalyticScreen.MY_MUSIC_ARTISTS_ALBUMS;
	}

}
