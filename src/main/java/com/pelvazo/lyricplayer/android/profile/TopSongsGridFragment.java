/*
 * Shows a listener's top songs as a grid inside a list, starting from the song list passed in the
 * arguments. The grid has 4 columns when the activity's feature flag is on and 2 otherwise. On a
 * configuration change the adapter is rebuilt and the scroll position is rescaled.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.common.discover.ListenerSong;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment.ListScrolledState;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

public class TopSongsGridFragment extends AbsListFragment {

	private ArrayList<ListenerSong> initialSongs;
	private String userUuid;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Layouts.listeners_list_scrollable, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle args = getArguments();

		// The key contains a space; a missing uuid makes setup throw NullPointerException.
		userUuid = args.getString("user uuid");
		if (userUuid == null) {
			throw new NullPointerException("Must have a user UUID");
		}

		// Without an "initial info" list the grid starts empty instead of failing.
		initialSongs = args.getParcelableArrayList("initial info");
		if (initialSongs == null) {
			initialSongs = new ArrayList<ListenerSong>();
		}

		setUpAdapter();
	}

	@Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Scroll to about the same place on configuration changes.
        ListScrolledState state = getListScrollState();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	// The top position is halved in landscape and doubled otherwise, with integer
        	// division: 10 becomes 5 and back to 10, but 7 becomes 3 and then 6.
        	state.topItemPosition /= 2;
        } else {
        	state.topItemPosition *= 2;
        }
        // The adapter is rebuilt before the adjusted state is applied, so the position refers to
        // the new adapter.
        setUpAdapter();
        setListScrollState(state);
    }

	private void setUpAdapter() {
		int columns;
		// The column count depends only on the feature flag, not on orientation.
		if (((MainTabbedActivity)getActivity()).isFeatureEnabled()) {
            columns = 4;
        } else {
            columns = 2;
        }
		setListAdapter(new ListenerSongGridAdapter(initialSongs, columns, getLayoutInflater(null),
				((MainTabbedActivity)getActivity()).getCacheManager().getRemoteImageLoader()));
	}

	@Override
	public final TwAnalyticScreen getAnalyticsScreen() {
		return TwAnalyticScreen.TOP_SONGS;
	}

	@Override
	public final String getTitle(boolean selected) {
		return getString(StringResources.top_songs);
	}
}
