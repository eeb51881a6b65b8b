/*
 * Callback that receives a search request of the LyricsSearchActivity request type.
 */
package com.pelvazo.lyricplayer.android.adapters;

import com.pelvazo.lyricplayer.android.search.LyricsSearchActivity;

public interface SearchRequestListener {
	void onSearchRequested(final LyricsSearchActivity.SearchRequest request);
}
