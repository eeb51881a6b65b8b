/*
 * Collects the parsed song results for one search request: the parser appends to it, and
 * SearchThread checks its count.
 */
package com.pelvazo.lyricplayer.android.community;

import com.pelvazo.lyricplayer.android.community.AbsSongSearchResultsActivity.SongSearchResult;
import com.pelvazo.lyricplayer.android.search.LyricsSearchActivity.SearchRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the results of a search request.
 */
public final class SearchResults {
	/// The underlying search request.
	public SearchRequest request;
	/// The search results.
	private ArrayList<SongSearchResult> results = new ArrayList<SongSearchResult>();
	
	public SearchResults(final SearchRequest searchRequest) {
		this.request = searchRequest;
	}
	
	/**
	 * Size of the list as a long. SearchThread rejects zero unless the request is an unfetched
	 * first page.
	 */
	public final long getCount() {
		return this.results.size();
	}

	/**
	 * Returns the live list, not a copy, so callers see later additions and can change it.
	 */
	public final List<SongSearchResult> getResults() {
		return this.results;
	}

	public final void addResult(final SongSearchResult result) { this.results.add(result); }
}
