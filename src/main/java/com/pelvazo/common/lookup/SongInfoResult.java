/*
 * Wraps one SongInfo so it can be used both as a lookup input and as an intent target.
 */
package com.pelvazo.common.lookup;

import com.pelvazo.common.model.SongInfo;

@SuppressWarnings("PublicField")
public final class SongInfoResult extends LookupResult implements LookupTarget, LookupSource {
	public final SongInfo songInfo;

	private SongInfoResult(SongInfo songInfo) {
		this.songInfo = songInfo;
	}

	/**
	 * This is the only way to build one; the SongInfo is stored as given and may be null.
	 */
	public static SongInfoResult create(SongInfo songInfo) {
		return new SongInfoResult(songInfo);
	}
}
