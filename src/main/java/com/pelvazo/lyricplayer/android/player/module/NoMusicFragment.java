package com.pelvazo.lyricplayer.android.player.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.ViewPagerFragmentSearch;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.resources.Layouts;

import java.util.ArrayList;

/**
 * The library page shown when the device has no music: why, and what can be done instead (search
 * lyrics online).
 */
public class NoMusicFragment extends AbsListFragment {

	private static final String ARG_MODE = "NoMusicFragment.mode";

	/** The rows; a row without a layout of its own shows its title in a plain row. */
	public enum Option {
		HEADER(0, R.string.no_music_found_on_sd),
		SEARCH_LYRICS(0, R.string.search_lyrics);

		public final int layoutId;
		public final int titleId;

		Option(int layoutId, int titleId) {
			this.layoutId = layoutId;
			this.titleId = titleId;
		}
	}

	/** mode: where the page is shown (2: the library). */
	public static Bundle createArguments(int mode) {
		Bundle args = new Bundle();
		args.putInt(ARG_MODE, mode);
		return args;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Layouts.empty_player, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ArrayList<Option> options = new ArrayList<Option>();
		options.add(Option.HEADER);
		options.add(Option.SEARCH_LYRICS);
		setListAdapter(new OptionAdapter(this, options));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		if (l.getItemAtPosition(position) == Option.SEARCH_LYRICS) {
			getPager().showFragment(new ViewPagerFragmentSearch());
		}
	}

	@Override
	public final String getTitle(boolean shortTitle) {
		return getString(R.string.no_music_found);
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return PelvaZoAnalytics.TwAnalyticScreen.MY_MUSIC_SONGS;
	}
}
