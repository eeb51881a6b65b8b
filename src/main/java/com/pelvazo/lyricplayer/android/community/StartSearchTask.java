/*
 * Runnable holding an activity and a search request; when run, it starts the search over from the
 * first results page.
 */
package com.pelvazo.lyricplayer.android.community;

import com.pelvazo.lyricplayer.android.search.LyricsSearchActivity.SearchRequest;

final class StartSearchTask implements Runnable
{
	final AbsSongSearchResultsActivity	activity;
	final SearchRequest					request;
	
	/**
	 * Constructor.
	 *
	 */
	StartSearchTask(
			final AbsSongSearchResultsActivity	activity,
			final SearchRequest					searchItem) {
		this.activity = activity;
		this.request = searchItem;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		// Unlike RestoreResultsTask, it ignores any saved list state.
		this.activity.loadFirstResultsPage(this.request);
	}
}
