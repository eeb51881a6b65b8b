/*
 * Lists recently listened ShoutCast stations from ShoutCastDatabase and plays one when its row is
 * tapped. Each row also has a popup menu whose choice is handled by the static onMenuItemSelected.
 * RecentlyListenedMenuListener stores the tapped row in selectedPosition before the menu opens,
 * and onMenuItemSelected then acts on stations.get(selectedPosition). loadStations rebuilds the
 * adapter from the database each time it is called, including after a removal.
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

public class RecentlyListenedListActivity extends AbsListFragment {
	
	private ItemMenuListener menuListener = new RecentlyListenedMenuListener(this);
	ArrayList<ShoutCastStation> stations;
	int selectedPosition;
	
	//handles the popup menu choice for the selected station
	static void onMenuItemSelected(RecentlyListenedListActivity activity, int itemId) {
		if (itemId == 1) {
			ShoutCastDatabase.clearLastListened(activity.getActivity().getApplicationContext(),
					activity.stations.get(activity.selectedPosition));
			activity.loadStations();
		} else if (itemId == 2) {
			ShoutCastDatabase.saveStation(activity.getActivity().getApplicationContext(),
					activity.stations.get(activity.selectedPosition), true, false);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Layouts.list_shoutcast, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Nothing is restored from savedInstanceState; the list is always read again from the
		// database.
		loadStations();
	}
	
	final void loadStations() {
		stations = ShoutCastDatabase.getRecentlyListened(getActivity().getApplicationContext());
		if (stations != null) {
			ShoutCastAdapter scAdapter = new ShoutCastAdapter(getActivity().getApplicationContext(),
					getLayoutInflater(null), stations, menuListener);
			this.setListAdapter(scAdapter);
		} else {
			// On a null result only text_no_results is made visible, and the standard empty view
			// is hidden.
			this.setListAdapter(null);
			getView().findViewById(IdRes.text_no_results).setVisibility(View.VISIBLE);
			getView().findViewById(android.R.id.empty).setVisibility(View.GONE);
		}
		//set the empty text
		((TextView)getView().findViewById(IdRes.text_no_results)).setText(StringResources.recently_shoutcast_list_empty);
	}

	@Override
	public final void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The position indexes stations, the same list the adapter was built from.
		ShoutCastStation station = stations.get(position);
		((MainTabbedActivity)getActivity()).createPlayerController().playStation(station);
		ShoutCastDatabase.saveStation(getActivity().getApplicationContext(), station, false, true);
	}

	@Override
	public final TwAnalyticScreen getAnalyticsScreen() {
		return null;
	}

	@Override
	public final String getTitle(boolean refresh) {
		Context c = getActivity().getApplicationContext();
		return c.getString(StringResources.recent_stations);
	}

}
