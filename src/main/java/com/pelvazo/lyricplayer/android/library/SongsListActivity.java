package com.pelvazo.lyricplayer.android.library;

import android.os.Bundle;

import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

/**
 * The songs screen: all songs, or those of one artist, album or playlist, as the arguments read by
 * onArgumentsReady say.
 */
public class SongsListActivity extends AbsSongsListActivity {

	/**
	 * Stores the keys onArgumentsReady reads; call this before the fragment is attached. A null
	 * album name is looked up from the album id.
	 */
	public final void setArtistAndAlbum(int artistId, String artistName, int albumId, String albumName) {
		Bundle args = new Bundle();
		args.putInt("artist_id", artistId);
		args.putString("artist", artistName);
		args.putInt("album_id", albumId);
		args.putString("album", albumName);
		setArguments(args);
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		if (getPlaylistId() != 0) {
			return PelvaZoAnalytics.TwAnalyticScreen.MY_MUSIC_PLAYLIST_SONGS;
		}
		return (getAlbumId() > 0) ? PelvaZoAnalytics.TwAnalyticScreen.MY_MUSIC_ALBUM_SONGS
				: PelvaZoAnalytics.TwAnalyticScreen.MY_MUSIC_SONGS;
	}
}
