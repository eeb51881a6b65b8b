package com.pelvazo.lyricplayer.android.community;

import android.os.Bundle;
import android.os.Parcelable;

import com.pelvazo.lyricplayer.android.adapters.SongSearchResultsAdapter;
import com.pelvazo.lyricplayer.android.community.AbsSongSearchResultsActivity.SongSearchResult;
import com.pelvazo.lyricplayer.android.search.LyricsSearchActivity.SearchRequest;

import java.util.Arrays;

/**
 * Rebuilds the results list from saved state when a list position was saved; otherwise it starts
 * over with the first page.
 */
final class RestoreResultsTask implements Runnable
{
	final AbsSongSearchResultsActivity	activity;
	final Bundle						savedState;
	final SearchRequest					request;
	
	/**
	 * Constructor.
	 *
	 */
	RestoreResultsTask(
			final AbsSongSearchResultsActivity	activity,
			final Bundle						savedInstanceState,
			final SearchRequest					searchItem) {
		this.activity = activity;
		this.savedState = savedInstanceState;
		this.request = searchItem;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		// Restore current ListView scroll position
		final Parcelable listPosition = AbsSongSearchResultsActivity.getSavedListState(this.savedState);
		// The stored list data is read only when a list position was saved.
		if(null != listPosition)
		{
			// Restore the current request
			this.activity.currentRequest = this.request;
			
			final SongSearchResultsAdapter adapter = new SongSearchResultsAdapter(this.activity.getActivity(), this.activity);
			
			final Parcelable[] storedArray = this.savedState.getParcelableArray("list_data");
			// The stored array is copied into a SongSearchResult[], as it may come back as a plain
			// Parcelable[]; a missing array leaves the adapter empty.
			if(null != storedArray){
				adapter.addResults(Arrays.asList(Arrays.copyOf(storedArray, storedArray.length, SongSearchResult[].class)));
			}
			// If there are more to load, do so
			if(this.request.isFetched()){
				adapter.startLoading(SearchRequest.nextPage(this.request));
			}
			// The adapter is attached before the position is restored, so the position applies to
			// the restored rows.
			this.activity.getResultsListView().setAdapter(adapter);
			
			this.activity.getResultsListView().onRestoreInstanceState(listPosition);
		}
		else
		{	// No saved list state, start over.
			this.activity.loadFirstResultsPage(this.request);
		}
	}
}
