package com.pelvazo.lyricplayer.android.community;

import com.pelvazo.lyricplayer.android.search.LyricsSearchActivity.SearchRequest;

/**
 * Event consumer interface to receive the results of a {@link SearchRequest} with.
 */
public interface SearchResultsCallback {
	/**
	 * Delivers the results of a successfully completed {@link SearchRequest}.
	 * <p>
	 * If the search yields no results this can still be called.
	 */
	void onResults(final SearchResults results);
	
	/**
	 * Delivers an error during processing of a {@link SearchRequest}.
	 * Typical errors occur during fetching the content from remote (due to network
	 * connection problem or when the remote server responds with an error) or when the
	 * content is missing or in a corrupted format instead of the results.
	 *
	 * @param failedRequest
	 * 		The search request that failed.
	 * @param errorMessage
	 * 		The description for the search-failure. such as "Can not receive data from URL".
	 * @param error
	 * 		The reason.
	 */
	void onError(final SearchRequest failedRequest, final String errorMessage, final Exception error);
}
