/*
 * Abstract list fragment that shows or hides an empty-followers placeholder inside
 * friend_finder_placeholder. showEmptyFollowers makes the placeholder visible and inflates the
 * empty_followers list into it once, with its adapter and click listener, and hideEmptyFollowers
 * hides it. Both record placeholderState, which onConfigurationChanged reads after clearing the
 * placeholder so it can rebuild the same state.
 */
package com.pelvazo.lyricplayer.android.listeners.songbox;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvazo.common.Assertions;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.LinkUtils;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.radio.shoutcast.ShoutCastMainActivity;

public abstract class NoFollowersFragment extends AbsListFragment {

	public abstract String getNoFollowersDescription();

	private int placeholderState = 0;
	private static final int STATE_HIDE = 0;
	private static final int STATE_SHOW = 2;

	protected final void showEmptyFollowers() {
		// The state is recorded before the view lookup, so it holds even when the placeholder view
		// is absent and is restored on the next configuration change.
		placeholderState = STATE_SHOW;
		
		ViewGroup place = (ViewGroup)findView(R.id.friend_finder_placeholder);
		if (place != null) {
			place.setVisibility(View.VISIBLE);
			
			View existing = findView(R.id.friend_finder_group);
			// Inflating only when friend_finder_group is missing keeps repeated calls from adding
			// a second copy of the layout.
			if (existing == null) {
				LayoutInflater inflater = getLayoutInflater(null);
				// With a non-null root, inflate attaches the layout to place and returns place
				// itself, so the list lookup searches inside the placeholder.
				View wrapper = inflater.inflate(R.layout.empty_followers, place);
				ListView list = (ListView)wrapper.findViewById(R.id.empty_followers_list);

				// initialize the empty followers list
				list.setAdapter(new NoFollowersAdapter(this, (byte) 0));
				list.setOnItemClickListener(new NoFollowersItemClickListener(this));
			}
		}
	}
	
	public final void hideEmptyFollowers() {
		placeholderState = STATE_HIDE;

		View view = findView(R.id.friend_finder_placeholder);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// reinit content after rotate
		ViewGroup wrapper = (ViewGroup)findView(R.id.friend_finder_placeholder);
		if (wrapper != null) {
			// clear the current place holder
			wrapper.removeAllViews();
		}
		
		switch (placeholderState) {
		case STATE_SHOW:
			showEmptyFollowers();
			break;
		case STATE_HIDE:
			hideEmptyFollowers();
			break;
		default:
			Assertions.fail();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return null;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Position 1 opens the ShoutCast screen and position 2 opens a market URI; any other
		// position does nothing.
		switch (position) {
		case 1:
			getPager().pushFragment(new ShoutCastMainActivity());
			break;
		case 2:
			Context context = getActivity().getApplicationContext();
			((MainTabbedActivity) getActivity()).getApplication();
			LinkUtils.openMarketUri(context, Uri.parse("market://details?id=uk.co.sevendigital.android"));
			break;
		}
	}
}
