/*
 * Lists ShoutCast stations for a genre or a search, as set by configure through the fragment
 * arguments. On activity creation the arguments are copied into fields. Stations saved under
 * "items" are shown directly; otherwise a StationsLoadTask runs with the genre, search and limit,
 * and showStations binds the result. Tapping a row plays the station and records it in
 * ShoutCastDatabase, and onDestroyView cancels a load that is still running. The title is derived
 * from the genre.
 */
package com.pelvazo.lyricplayer.android.radio.shoutcast;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvazo.common.task.AsyncTaskBase;
import com.pelvazo.common.model.ShoutCastStation;
import com.pelvazo.common.AsyncResult;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.ShoutCastAdapter;
import com.pelvazo.lyricplayer.android.adapters.ItemMenuListener;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

public class ShoutCastStationsActivity extends AbsListFragment {
	
	private String genre;
	private String search;
	private int limit;
	
	private ItemMenuListener menuListener = new StationItemClickListener(this);
	ArrayList<ShoutCastStation> stations;
	AsyncTaskBase<Void, Void, AsyncResult<ArrayList<ShoutCastStation>>> loadTask;

	/**
	 * Must be called before the fragment is shown, because onActivityCreated reads the arguments
	 * without a null check. The main screen calls configure("Top500", 100, null), and the genre
	 * list calls configure(name, 100 or 0, null).
	 */
	public final void configure(String genre, int limit, String search) {
		Bundle args = new Bundle();
		args.putString("genre", genre);
		args.putInt("limit", limit);
		args.putString("search", search);
		this.setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Layouts.list_shoutcast, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		//get args
		Bundle args = getArguments();
		genre = args.getString("genre");
		search = args.getString("search");
		// A missing "limit" key reads as 0.
		limit = args.getInt("limit");
		
		if (savedInstanceState != null) {
			// Restoring the saved list lets a recreated fragment skip running the load task again.
			stations = savedInstanceState.getParcelableArrayList("items");
		}
		
		if (stations == null) {
			loadTask = new StationsLoadTask(this, genre, search, limit);
			loadTask.execute();
		} else {
			showStations(stations);
			// List state is restored only in this branch, where the saved stations are already
			// bound.
			restoreListState(savedInstanceState);
		}
	}	
	
	@Override
	public void onDestroyView() {
		// The task is cancelled before super, while the view it would fill still exists.
		if (loadTask != null) {
			//if an operation is in progress, we'll cancel it.
			loadTask.cancel();
			loadTask = null;
		}
		super.onDestroyView();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores null if no load has finished, so the next creation loads again.
		outState.putParcelableArrayList("items", stations);
	}
	
	/** Loads the stations again (retry after an error or no results). */
	final void reload() {
		// The reload reuses the genre, search and limit read from the arguments.
		loadTask = new StationsLoadTask(this, genre, search, limit);
		loadTask.execute();
	}

	/** Closes a dialog this list shows, before the load's outcome is shown. */
	final void dismissSearchDialog() {
		// Delegates to the inherited dismissDialog.
		dismissDialog();
	}

	void showStations(ArrayList<ShoutCastStation> results) {
		stations = results;
				
		ShoutCastAdapter scAdapter = new ShoutCastAdapter(getActivity(), getLayoutInflater(null),
				this.stations, menuListener);
	    this.setListAdapter(scAdapter);
		// Text filtering lets typed keys narrow the station list.
		getListView().setTextFilterEnabled(true);
		getListView().requestFocus();
		
	    // Explicitly set layout animation to be null
		getListView().setLayoutAnimation(null);
	}
	
    @Override
	public final void onListItemClick (ListView l, View v, int position, long id)
	{
    	super.onListItemClick(l, v, position, id);
    	// The station is read from the adapter rather than from the stations field.
    	ShoutCastStation station = (ShoutCastStation)getListAdapter().getItem(position);
    	((MainTabbedActivity)getActivity()).createPlayerController().playStation(station);
		// Records the tapped station with the same flag pair that the other station lists here use
		// on a tap.
		ShoutCastDatabase.saveStation(getActivity().getApplicationContext(), station, false, true);
	}

	@Override
	public final TwAnalyticScreen getAnalyticsScreen() {
		return null;
	}

	@Override
	public final String getTitle(boolean refresh) {
		// For example, genre "Top500" gives the popular label and genre "Jazz" gives "Jazz". A
		// null or empty genre, as in a search, gives the search-results label.
		String title = null;
		if ("Top500".equals(genre)) {
			title = getActivity().getApplicationContext().getString(StringResources.sc_menu_popular);
		} else if (!TextUtils.isEmpty(genre)) {
			title = genre;
		} else {
			title = getActivity().getApplicationContext().getString(StringResources.search_results);
		}
		return title;
	}
	
}
