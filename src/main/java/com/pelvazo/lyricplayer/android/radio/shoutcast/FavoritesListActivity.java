/*
 * Lists the favorite ShoutCast stations stored in ShoutCastDatabase, plays a station when its row
 * is tapped, and gives each row a popup menu through FavoritesMenuListener. loadFavorites reads
 * the favorites and binds a ShoutCastAdapter to them. If the database returns null, it clears the
 * adapter and shows the two no-results texts in place of the standard empty view. The
 * package-visible stations and selectedPosition fields are shared with the menu classes. The
 * listener records which row was tapped, and the callback later removes
 * stations.get(selectedPosition) and calls loadFavorites again.
 */
package com.pelvazo.lyricplayer.android.radio.shoutcast;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.common.model.ShoutCastStation;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.ShoutCastAdapter;
import com.pelvazo.lyricplayer.android.adapters.ItemMenuListener;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

public class FavoritesListActivity extends AbsListFragment {
	
	/**
	 * Every adapter built in loadFavorites gets this same listener, so a menu click on any row
	 * reports back to this fragment.
	 */
	private ItemMenuListener menuListener = new FavoritesMenuListener(this);
	/**
	 * Holds the list most recently returned by the database, so row positions index into the same
	 * list the current adapter shows.
	 */
	ArrayList<ShoutCastStation> stations;
	/**
	 * Written by FavoritesMenuListener before the popup opens and read by FavoritesMenuCallback
	 * when Remove is chosen.
	 */
	int selectedPosition;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Layouts.list_shoutcast, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		//set the empty text
		((TextView)getView().findViewById(IdRes.text_no_results)).setText(getString(StringResources.sc_favorites_empty));
		((TextView)getView().findViewById(IdRes.text_no_results_2)).setText(getString(StringResources.sc_favorites_empty_2));
		
		// The saved state is passed only so an inflater can be obtained; favorites are always read
		// again from the database and never restored from the bundle.
		loadFavorites(savedInstanceState);	
	}
	
	final void loadFavorites(Bundle savedInstanceState) {
		// Reading again on every call means a reload after a removal shows the database's current
		// contents.
		stations = ShoutCastDatabase.getFavorites(getActivity().getApplicationContext());
		if (stations != null) {
			ShoutCastAdapter scAdapter = new ShoutCastAdapter(getActivity().getApplicationContext(),
					getLayoutInflater(savedInstanceState), stations, menuListener);
			this.setListAdapter(scAdapter);
		} else {
			// Clearing the adapter drops rows from an earlier load. Hiding android.R.id.empty
			// leaves only the two custom messages on screen. A non-null but empty list takes the
			// first branch instead, where these texts are not made visible.
			this.setListAdapter(null);
			getView().findViewById(IdRes.text_no_results).setVisibility(View.VISIBLE);
			getView().findViewById(IdRes.text_no_results_2).setVisibility(View.VISIBLE);
			getView().findViewById(android.R.id.empty).setVisibility(View.GONE);
		}
	}

	@Override
	public final void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The position is used directly as an index into stations, the list the adapter was built
		// from.
		ShoutCastStation station = stations.get(position);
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
		Context c = getActivity().getApplicationContext();
		return c.getString(StringResources.favorite_stations);
	}

}
