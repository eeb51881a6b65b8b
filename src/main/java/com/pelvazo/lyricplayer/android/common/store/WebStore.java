/*
 * Store whose lookup is a TelephonyProvider and whose intents come from intentBuilder, given the
 * song, artist and album taken from the lookup target.
 */
package com.pelvazo.lyricplayer.android.common.store;

import android.content.Context;
import android.content.Intent;

import com.pelvazo.common.lookup.AlbumLookupResult;
import com.pelvazo.common.lookup.LookupIntentProvider;
import com.pelvazo.common.lookup.LookupTarget;
import com.pelvazo.common.lookup.SongInfoResult;
import com.pelvazo.common.lookup.SongLookup;

public final class WebStore implements LookupIntentProvider {

	public WebStore(Context context) {
		this.context = context;
		this.intentBuilder = new com.c.a.a.a.a(this.context);
		this.searchProvider = new TelephonyProvider(this.context);
	}

	private Context context;
	com.c.a.a.a.a intentBuilder;
	private TelephonyProvider searchProvider;
	
	@Override
	public final String getName() {
		return "WebStore";
	}

	@Override
	public final Intent createIntent(LookupTarget params) {
		Intent ret = null;
		// A null target yields a null intent.
		if (params != null) {
			String artist, song, album;
			
			if (params instanceof AlbumLookupResult) {
				AlbumLookupResult albResult = (AlbumLookupResult)params;
				song = albResult.album.songTitle;
				artist = albResult.album.artistName;
				// Album targets take the song title and artist from the album record and pass a
				// null album.
				album = null;
			} else if (params instanceof SongInfoResult) {
				SongInfoResult r = (SongInfoResult) params;
				artist = r.songInfo.artist;
				song = r.songInfo.title;
				album = r.songInfo.album;
			} else {
				// Any other target type returns null without reaching intentBuilder.
				new StringBuilder("Unknown params type : ").append(params.toString());
				return ret;
			}
			
			ret = intentBuilder.buildIntent(song, artist, album);
		}
		return ret;
	}

	@Override
	public final SongLookup getLookup() {
		return searchProvider;
	}

}
