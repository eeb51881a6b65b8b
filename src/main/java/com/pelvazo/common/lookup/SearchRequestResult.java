/*
 * Holds an artist, song title and album query as a lookup input. It is not a LookupTarget, so it
 * cannot be passed to createIntent.
 */
package com.pelvazo.common.lookup;

@SuppressWarnings("PublicField")
public final class SearchRequestResult extends LookupResult implements LookupSource {
	public final String artistName, songTitle, albumName;

	private SearchRequestResult(String artistName, String songTitle, String albumName) {
		this.artistName = artistName;
		this.songTitle = songTitle;
		this.albumName = albumName;
	}
	/**
	 * This is the only way to build one; the arguments are stored as given, null included.
	 */
	public static SearchRequestResult create(String artistName, String songTitle, String albumName) {
		return new SearchRequestResult(artistName, songTitle, albumName);
	}
}
