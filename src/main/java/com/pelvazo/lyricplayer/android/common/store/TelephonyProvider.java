/*
 * Lookup that performs no real search: searchSongs echoes the given title, artist and album back
 * as a one-element list, and findSong always returns null.
 */
package com.pelvazo.lyricplayer.android.common.store;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.pelvazo.common.lookup.SongLookup;
import com.pelvazo.common.model.SongInfo;

import java.util.ArrayList;
import java.util.List;

public final class TelephonyProvider
	implements SongLookup {

	private TelephonyManager telephonyManager;

	public TelephonyProvider(Context ctx) {
		telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	}


	@Override
	public final List<SongInfo> searchSongs(String title, String artist, String album)
			throws Exception {
		SongInfo songInfo = new SongInfo();
		songInfo.artist = artist;
		songInfo.album = album;
		songInfo.title = title;
		// The entry is enabled only when the SIM state is SIM_STATE_READY; any other SIM state,
		// such as absent, disables it.
		songInfo.enabled = telephonyManager
				.getSimState() == TelephonyManager.SIM_STATE_READY;
		List<SongInfo> result = new ArrayList<SongInfo>(1);
		result.add(songInfo);
		return result;
	}

	@Override
	public final SongInfo findSong(String query) throws Exception {
		return null;
	}
}
