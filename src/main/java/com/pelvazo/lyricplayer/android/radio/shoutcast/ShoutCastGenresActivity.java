/*
 * Shows ShoutCast genre names and opens a station list for the genre tapped. Genres come from the
 * saved bundle under "items" when present. Otherwise a GenresLoadTask is started, and
 * populateGenres binds whatever list it receives. The required "topGenres" argument goes both to
 * the loader and, as a limit of 100 or 0, to the station list that is opened. onDestroyView
 * cancels a load that is still running.
 */
package com.pelvazo.lyricplayer.android.radio.shoutcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvazo.common.task.AsyncTaskBase;
import com.pelvazo.common.AsyncResult;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

public class ShoutCastGenresActivity extends AbsListFragment {
	
	private ArrayList<String> genres;
	private boolean topGenres;

	/**
	 * Set when a load starts and cleared in onDestroyView; reload replaces it with a new task.
	 */
	AsyncTaskBase<Void, Void, AsyncResult<ArrayList<String>>> genresLoader;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Layouts.list_shoutcast, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		Bundle args = getArguments();
		// getArguments is dereferenced without a check, so arguments must be set; a missing key
		// reads as false.
		topGenres = args.getBoolean("topGenres");
		
		if (savedInstanceState != null) {
			// Restoring the saved list lets a recreated fragment skip running the loader again.
			genres = savedInstanceState.getStringArrayList("items");
		}
		
		if (genres == null) {
			genresLoader = new GenresLoadTask(this, topGenres);
			genresLoader.execute();
		} else {
			populateGenres(genres);
			// List state is restored only here, where an adapter is already bound.
			restoreListState(savedInstanceState);
		}
	}	
	
	@Override
	public void onDestroyView() {
		// The task is cancelled before super, while the view it would fill still exists.
		if (genresLoader != null) {
			//if an operation is in progress, we'll cancel it.
			genresLoader.cancel();
			genresLoader = null;
		}
		super.onDestroyView();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores null if no load has finished, so the next creation starts a new load.
		outState.putStringArrayList("items", genres);
	}
	
	/** Loads the genres again (retry after an error or no results). */
	final void reload() {
		// Uses the same topGenres flag as the first load, and the field then points at the newest
		// task for onDestroyView to cancel.
		genresLoader = new GenresLoadTask(this, topGenres);
		genresLoader.execute();
	}

	void populateGenres(ArrayList<String> results) {
		genres = results;
				
		GenreAdapter adapter = new GenreAdapter(this, getActivity(),
				Layouts.list_item, IdRes.text1, genres);

		this.setListAdapter(adapter);
		// Text filtering lets typed keys narrow the genre list.
		getListView().setTextFilterEnabled(true);
		getListView().requestFocus();
		
	    // Explicitly set layout animation to be null
		getListView().setLayoutAnimation(null);
	}
	
    @Override
	public final void onListItemClick (ListView l, View v, int position, long id)
	{
    	String text = (String)getListAdapter().getItem(position);
    			    	
		ShoutCastStationsActivity scActivity = new ShoutCastStationsActivity();
		// For example, tapping "Rock" in the top-genres list configures genre "Rock" with limit
		// 100, and in the plain list with limit 0. The search is null, so the station list uses
		// the genre as its title.
		scActivity.configure(text, topGenres? 100 : 0, null);
		
    	getPager().attachFragment(scActivity);
	}

	@Override
	public final TwAnalyticScreen getAnalyticsScreen() {
		return null;
	}

	@Override
	public final String getTitle(boolean refresh) {
		return getString(topGenres? StringResources.sc_menu_top_genres : StringResources.sc_menu_genres);
	}
	
}
