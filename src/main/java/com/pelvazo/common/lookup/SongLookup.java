package com.pelvazo.common.lookup;

import com.pelvazo.common.model.SongInfo;

import java.util.List;

/**
 * Interface that an implementation must provide for supporting lookup songs from a given source
 */
public interface SongLookup {

	/**
	 * Per artist, song title and album, retrieve a list of possible song matches
	 * @param artistName artist name to search for
	 * @param songTitle song title to search for
	 * @param albumName album name to search for
	 * @return a list of possible matches, may be null or empty
	 * @throws Exception if the lookup fails
	 */
	List<SongInfo> searchSongs(String artistName, String songTitle, String albumName) throws Exception;

	/**
	 * Looks up one song by its track URL and may return null. The cache-backed implementation only
	 * reads its cache here.
	 */
	SongInfo findSong(String trackUrl) throws Exception;

}
