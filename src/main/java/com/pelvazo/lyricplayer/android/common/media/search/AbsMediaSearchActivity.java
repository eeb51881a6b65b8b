/*
 * Base list fragment that runs a media search for a query and lists the results. The query comes
 * from the fragment arguments on first creation, or from saved state on recreation. startSearch
 * runs a MediaSearchTask that calls back onResults, which hands the items to showItems to build
 * the subclass adapter. onSaveInstanceState stores the query, the shown items and whether a search
 * was still running, so recreation either repeats the search or restores the items. Subclasses
 * supply the layout, the list id, the adapter and what opening an item does.
 */
package com.pelvazo.lyricplayer.android.common.media.search;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelvazo.common.media.search.MediaSearchItems;
import com.pelvazo.common.media.search.AbsMediaSearchAdapter;
import com.pelvazo.common.media.search.MediaSearchTask;
import com.pelvazo.common.media.search.MediaSearchCallback;
import com.pelvazo.common.media.search.MediaSearchRequest;
import com.pelvazo.common.media.search.MediaSearchQueryRequest;
import com.pelvazo.common.StringUtils;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;

public abstract class AbsMediaSearchActivity extends AbsListFragment implements MediaSearchCallback {

	/**
	 * These Bundle keys are shared by onSaveInstanceState and onActivityCreated, so both must use
	 * the same strings.
	 */
	private static String doSearchKey = "do_search";
	private static String queryKey = "query";
	private static String itemsKey = "items";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutId(), container, false);
	}
	
	private MediaSearchTask searchTask = null;
	
	private String query = null;

	private MediaSearchItems.AbsItem[] items = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getListView().setTextFilterEnabled(true);
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(queryKey)) {
				this.query = savedInstanceState.getString(queryKey);
			}
			
			// A search still running at save time is repeated rather than restored, because its
			// results were never stored.
			if (savedInstanceState.getBoolean(doSearchKey, false) && this.query != null) {
				startSearch();
			}
			else if (savedInstanceState.containsKey(itemsKey)) {
				Parcelable[] parcelable = savedInstanceState.getParcelableArray(itemsKey);
				if (parcelable != null) {
					MediaSearchItems.AbsItem[] items = new MediaSearchItems.AbsItem[parcelable.length];
					// This copies into a typed array; any element that is not an AbsItem makes
					// arraycopy throw ArrayStoreException.
					System.arraycopy( parcelable, 0, items, 0, items.length);
					showItems( items );
				}
				else {
					showItems(null);
				}
			}
			else {
				showItems(null);
			}
		}
		else {
			// Without saved state, only the arguments start a search; with neither, nothing is
			// shown.
			Bundle arguments = getArguments();
			if (arguments != null) {
				query = arguments.getString("query");
				// start search right away
				startSearch();
			}
		}
		
	}

	public final void startSearch() {

		// An empty or null query does nothing, leaving the current list and task as they are.
		if (StringUtils.isNotEmpty(query)) {
			setListAdapter((ListAdapter) null);

			MediaSearchQueryRequest request = new MediaSearchQueryRequest();
			request.context = getActivity().getApplicationContext();
			request.listener = this;
			request.query = query != null ? query : "";

			// The previous task is cancelled before the new one is stored, so the field only
			// tracks the latest search.
			if (searchTask != null) {
				searchTask.cancel();
			}

			searchTask = new MediaSearchTask();
			searchTask.execute(new MediaSearchRequest[]{request});

			findView(android.R.id.empty).setVisibility(View.VISIBLE);
			findView(getListId()).setVisibility(View.GONE);
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (searchTask != null) {
			searchTask.cancel();
		}
	}

	@Override
	public final void onResults(MediaSearchItems.AbsItem[] results) {
		// Clearing the task marks the search finished, so a later save does not set the do_search
		// flag.
		searchTask = null;

		if (results == null) {
			// Null results become an empty array, so an adapter is still created and the saved
			// items are not null.
			results = new MediaSearchItems.AbsItem[0];
		}

		showItems(results);
	}
	
	private void showItems(MediaSearchItems.AbsItem[] results) {
		this.items = results;
		
		if (  this.items == null ) {
			setListAdapter( (ListAdapter) null );
		}
		else {
			setListAdapter( createAdapter(this.items) );
		}
		
        // show missing results on empty list view
        findView(android.R.id.empty).setVisibility(View.GONE);
        findView(getListId()).setVisibility((items == null || items.length == 0) ? View.VISIBLE : View.GONE);
	}

	protected abstract void openItem(MediaSearchItems.AbsItem item);

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (searchTask != null && !searchTask.isDone()) {
			outState.putBoolean(doSearchKey, true);
		}

		if (query != null) {
			outState.putString(queryKey, this.query);
		}

		if (items != null) {
			outState.putParcelableArray(itemsKey, items);
		}
	}

	protected abstract int getLayoutId();
	
	protected abstract AbsMediaSearchAdapter createAdapter(MediaSearchItems.AbsItem[] results);

	protected abstract int getListId();
	
	@Override
	public final void onListItemClick( ListView parent, View view, int position, long id ) {
		super.onListItemClick(parent, view, position, id);
        // items is null before any results arrive; position indexes the array the adapter was
        // built from.
        if ( items != null)
        	openItem(items[position]);
    }
}
