/*
 * Builds the ShoutCast start screen as a list of genre pairs framed by header rows and footer
 * rows. The headers are a banner, search, last played (only when there is history), favorites and
 * popular; the footers are all genres and about. onListItemClick routes a click by comparing the
 * clicked view with the stored header and footer references. Depending on the row it opens a
 * search dialog, plays the last station, opens a web page, or attaches FavoritesListActivity,
 * ShoutCastStationsActivity or ShoutCastGenresActivity to the pager. A station passed under the
 * "shoutcast_station" argument is played once and then removed. onPause and onResume carry the
 * scroll position across a pause.
 */
package com.pelvazo.lyricplayer.android.radio.shoutcast;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.common.model.ShoutCastStation;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.android.common.LinkUtils;
import com.pelvazo.lyricplayer.android.common.dialog.MultiFieldDialog;
import com.pelvazo.lyricplayer.android.common.dialog.MultiFieldDialogBuilder;
import com.pelvazo.lyricplayer.android.viewpager.KeyListenerFragment;
import com.pelvazo.lyricplayer.resources.ArrayResources;
import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;
import java.util.Arrays;

public class ShoutCastMainActivity extends AbsListFragment implements KeyListenerFragment {
	
	/**
	 * Set to the first entry of the recently listened list each time the view is built; it stays
	 * null until some history exists.
	 */
	private ShoutCastStation lastStation;

	/**
	 * These view fields allow two things: clicks can be matched by identity, and a rebuilt view
	 * can remove the previous rows before adding new ones.
	 */
	private View favoritesView;
	private View genresView;
	private View searchView;
	private View topStationsView;
	private View headerBanner;
	private View lastPlayedView;
	private View aboutView;
	private View rateView;
	
	private int scrollPosition;	
	/**
	 * Passed to GenrePairAdapter so the genre rows report to this fragment.
	 */
	private GenreListener itemMenuListener = new MainGenreListener(this);	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		//is there a station to start playing?
		Bundle args = getArguments();
		if (args != null) {
			if (args.containsKey("shoutcast_station")) {
				// Removing the key after starting playback means a later onActivityCreated with
				// the same arguments does not start the station again.
				ShoutCastStation station = args.getParcelable("shoutcast_station");
				((MainTabbedActivity)getActivity()).createPlayerController().playStation(station);
				args.remove("shoutcast_station");
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Layouts.list_shoutcast, container, false);
	}
	
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);    	

    	
		// The fields outlive a destroyed view, so a second onViewCreated first strips the old
		// headers, footers and adapter. The new rows are then added before setListAdapter at the
		// end, since ListView on older platforms rejects header views added after an adapter is
		// attached.
		if (headerBanner != null) {
			getListView().removeHeaderView(headerBanner);
		}

		if (searchView != null) {
			getListView().removeHeaderView(searchView);
		}
    	if (lastPlayedView != null) {
	    	getListView().removeHeaderView(lastPlayedView);
    	}
	    if (favoritesView != null) {
	    	getListView().removeHeaderView(favoritesView);
	    }
	    if (topStationsView != null) {
	    	getListView().removeHeaderView(topStationsView);
	    }
	    if (genresView != null) {
	    	getListView().removeFooterView(genresView);
	    }
	    if (aboutView != null) {
	    	getListView().removeFooterView(aboutView);
	    }
	    if (rateView != null) {
	    	getListView().removeFooterView(rateView);
	    }
		if (getListAdapter() != null) {
			setListAdapter(null);
		}
		
		LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
		
		headerBanner = inflater.inflate(Layouts.shoutcast_header, null);
		getListView().addHeaderView(headerBanner);
		
		ViewUtils.setClickListener(headerBanner, new NoOpClickListener(this));
		
		//search
		searchView = inflater.inflate(Layouts.shoutcast_header_item, null);
		((ImageView)searchView.findViewById(IdRes.image)).setImageResource(Drawable2.icon_search);
		((TextView)searchView.findViewById(IdRes.text)).setText(StringResources.sc_menu_search);
		getListView().addHeaderView(searchView);
		
		// History is read once per view build. When it is empty, lastPlayedView keeps its old
		// reference, but that row was removed above and is not shown.
		ArrayList<ShoutCastStation> recentStations = ShoutCastDatabase.getRecentlyListened(getActivity().getApplicationContext());
		//add the last played station if there is one
		if ((recentStations != null) && (recentStations.size() > 0)) {
			// Entry 0 is taken as the station to offer, and its name becomes the row's subtext.
			lastStation = recentStations.get(0);
			lastPlayedView = inflater.inflate(Layouts.shoutcast_header_item, null);
			((ImageView)lastPlayedView.findViewById(IdRes.image)).setImageResource(Drawable2.icon_last_played);
			((TextView)lastPlayedView.findViewById(IdRes.text)).setText(StringResources.sc_menu_last_played);
			
			TextView subtext = (TextView)lastPlayedView.findViewById(IdRes.subtext);
			subtext.setText(lastStation.name);
			subtext.setVisibility(View.VISIBLE);
			getListView().addHeaderView(lastPlayedView);
		}

		//favorites
		favoritesView = inflater.inflate(Layouts.shoutcast_header_item, null);
		((ImageView)favoritesView.findViewById(IdRes.image)).setImageResource(Drawable2.icon_star);
		((TextView)favoritesView.findViewById(IdRes.text)).setText(StringResources.favorite_stations);
		getListView().addHeaderView(favoritesView);

		//popular
		topStationsView = inflater.inflate(Layouts.shoutcast_header_item, null);
		((ImageView)topStationsView.findViewById(IdRes.image)).setImageResource(Drawable2.icon_top_stations);
		((TextView)topStationsView.findViewById(IdRes.text)).setText(StringResources.sc_menu_popular);
		// Popular is the last header row above the genre pairs, so its divider is hidden.
		getListView().addHeaderView(topStationsView);
		//and get rid of the divider we don't need
		topStationsView.findViewById(IdRes.divider).setVisibility(View.GONE);
		
		//all genres
		genresView = inflater.inflate(Layouts.shoutcast_header_item, null);		
		((TextView)genresView.findViewById(IdRes.text)).setText(StringResources.sc_menu_genres);
		// All genres is added as a footer, so it appears below every genre pair.
		getListView().addFooterView(genresView);

		MainTabbedActivity app = (MainTabbedActivity)getActivity();
		app.getApplication();
		
		//about
		aboutView = inflater.inflate(Layouts.shoutcast_header_item, null);
		((TextView)aboutView.findViewById(IdRes.text)).setText(StringResources.about_sc);
		// About is the last footer and also has its divider hidden.
		getListView().addFooterView(aboutView);
		aboutView.findViewById(IdRes.divider).setVisibility(View.GONE);
		
		// The genre names come from an array resource, not from the network.
		String[] itemList = getResources().getStringArray(ArrayResources.shoutcast_genres);

		GenrePairAdapter adapter = new GenrePairAdapter(getActivity().getApplicationContext(),
				Arrays.asList(itemList), itemMenuListener);
		
        // The adapter is set only after every header and footer has been added, keeping the order
        // the platform requires.
        this.setListAdapter(adapter);
    }
    
	@Override
	public void onPause() {
		super.onPause();
		//record the current scroll position, we will use this to restore the position later.
		scrollPosition = getListView().getFirstVisiblePosition();
	}
	    
	@Override
	public void onResume() {
		super.onResume();
		//reset the list to the old position, in case we were scrolled
		ListView listView = getListView();
		// getListView can return null here, so this check guards against it.
		if (listView != null) {
			listView.setSelection(scrollPosition);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
        // The adapter is dropped after the view is gone, so the next onViewCreated can add headers
        // before attaching a new one.
        this.setListAdapter((ListAdapter)null);
	}
	    
    @Override
	public final void onListItemClick (ListView l, View v, int position, long id)
	{
    	// Views are compared by identity. A genre-pair row matches none of them and does nothing
    	// here.
    	if (v == searchView) {
			//search
			String hint = getString(StringResources.search);
			MultiFieldDialog searchBox = new MultiFieldDialog(getActivity());
			
			// The dialog has a single field labelled with the hint. OK passes the dialog and hint
			// to ShoutCastSearchRunnable, and Cancel has no listener.
			new MultiFieldDialogBuilder(searchBox).addField(hint)
				.setTitle(StringResources.sc_search)
		        .setPositiveButton(StringResources.ok, new ShoutCastSearchRunnable(this, searchBox, hint))
		        .setNegativeButton(StringResources.cancel, null)
		        .show();    		
    	} else if (v == lastPlayedView) {
    		// This guards against lastStation still being null when the row is clicked.
    		if (lastStation != null) {
        		((MainTabbedActivity)getActivity()).createPlayerController().playStation(lastStation);
    		}
    	} else if (v == favoritesView) {
    		FavoritesListActivity favoritesActivity = new FavoritesListActivity();
    		
        	getPager().attachFragment(favoritesActivity);
    	} else if (v == topStationsView) {
    		ShoutCastStationsActivity scActivity = new ShoutCastStationsActivity();
    		// "Top500" is the genre name that ShoutCastStationsActivity.getTitle checks to show
    		// the popular title, with a limit of 100 and no search.
    		scActivity.configure("Top500", 100, null);
        	getPager().attachFragment(scActivity);
    	} else if (v == genresView) {
    		ShoutCastGenresActivity activity = new ShoutCastGenresActivity();
    		Bundle args = new Bundle();
    		// Passing false means a genre picked there opens with limit 0.
    		args.putBoolean("topGenres", false);
    		activity.setArguments(args);
        	getPager().attachFragment(activity);
    	} else if (v == aboutView) {
    	    // Opens the ShoutCast site through any app that handles ACTION_VIEW for the URI.
    	    Intent intent = new Intent(Intent.ACTION_VIEW);
    	    intent.setData(Uri.parse("http://www.shoutcast.com/"));
    	    startActivity(intent);
    	} else if (v == rateView) {
    		//open the market
    		MainTabbedActivity app = (MainTabbedActivity)getActivity();
    		app.getApplication();
    		LinkUtils.openMarketLink(getActivity().getApplicationContext(),
    				"market://details?id=com.example.fmplayer");
    	}
	}
	
	@Override
	public final String getTitle(boolean refresh) {
		return getString(StringResources.radio);
	}

	@Override
	public final TwAnalyticScreen getAnalyticsScreen() {
		// Of the ShoutCast lists shown, only this one reports an analytics screen.
		return TwAnalyticScreen.SHOUTCAST;
	}
}
