/*
 * Adapts the owning store to AbstractSongLookup: context and service name come from the store, and
 * fetchSongs forwards title, artist and album to TrackApi.searchTracks, letting any exception
 * propagate.
 */
package com.pelvazo.lyricplayer.android.common.store;

import android.content.Context;

import com.pelvazo.common.lookup.AbstractSongLookup;
import com.pelvazo.common.model.SongInfo;
import com.pelvazo.partner.sevendigital.TrackApi;

import java.util.List;

final class SevenDigitalProvider
		extends
		AbstractSongLookup {
	
	final SevenDigitalStore store;
	
	SevenDigitalProvider(SevenDigitalStore store) {
		this.store = store;
	}
	
	@Override
	protected final Context getContext() {
		return store.context;
	}
	
	@Override
	protected final String getServiceName() {
		return store.getName();
	}

	@Override
	public final List<SongInfo> fetchSongs(String title, String artist,
			String album) throws Exception {
		return TrackApi.searchTracks(title, artist, album);
	}

}
