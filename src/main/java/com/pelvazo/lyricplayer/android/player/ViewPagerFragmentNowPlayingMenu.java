package com.pelvazo.lyricplayer.android.player;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.model.SongLyrics;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.request.FlagSongRequest;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.common.dialog.SleepTimerDialog;
import com.pelvazo.lyricplayer.android.fragments.FragmentProvider;
import com.pelvazo.lyricplayer.android.preferences.SleepTimerHelper;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerState;
import com.pelvazo.lyricplayer.resources.MenuIds;

/**
 * The now playing screen: the playing song's native page (the music player, or the radio player
 * for a station) and the song's modules, with the player's menu (the page's items and the sleep
 * timer), above the player's controls. Follows the player's song.
 */
public class ViewPagerFragmentNowPlayingMenu extends ModuleViewPagerFragment implements FragmentProvider {

	public ViewPagerFragmentNowPlayingMenu() {
		super(true);
	}

	static Context getMenuContext(ViewPagerFragmentNowPlayingMenu menu) {
		return menu.getActivity();
	}

	static Fragment getMenuFragment(ViewPagerFragmentNowPlayingMenu menu) {
		return menu;
	}

	/** The screen for the player's mode: a station gets the radio's page and controls. */
	static ViewPagerFragmentNowPlayingMenu create(MPDStatus.MODE mode) {
		ViewPagerFragmentNowPlayingMenu fragment = new ViewPagerFragmentNowPlayingMenu();
		Bundle args = new Bundle();
		args.putBoolean("station", mode == MPDStatus.MODE.SHOUTCAST);
		fragment.setArguments(args);
		return fragment;
	}

	private boolean isStation() {
		return getArguments() != null && getArguments().getBoolean("station");
	}

	@Override
	protected final String getModuleClassName() {
		return isStation() ? ShoutcastPlayerActivity.class.getCanonicalName() : MusicPlayerActivity.class.getCanonicalName();
	}

	@Override
	protected final ViewPagerState createPageState() {
		ViewPagerState state = new ViewPagerState();
		state.addPage(getModuleClassName());
		if (!isStation()) {
			state.addPage(EqualizerModule.class.getCanonicalName());
		}
		return state;
	}

	/** The controls below: the music player's, or the radio's. */
	@Override
	public final Fragment getControlFragment() {
		return isStation() ? new ShoutcastPlayerControlsFragment() : new MusicPlayerControlsFragment();
	}

	@Override
	public final String getTitle(boolean shortTitle) {
		return getString(R.string.now_playing);
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return isStation() ? PelvaZoAnalytics.TwAnalyticScreen.NOW_PLAYING_STREAMING : PelvaZoAnalytics.TwAnalyticScreen.NOW_PLAYING_LOCAL;
	}

	@Override
	public void populateMenu(Menu menu, MenuInflater inflater) {
		super.populateMenu(menu, inflater);
		// the song's items (AbsPlayerActivity.onMenuItemSelected handles them, the flag is ours)
		if (!isStation()) {
			inflater.inflate(MenuIds.now_playing_menu, menu);
		}
		// one sleep timer item: start one, or cancel the running one
		int item = ((MainTabbedActivity) getActivity()).getPreferenceTools().isSleepActive() ? R.string.menu_cancel_sleep_timer
				: R.string.menu_start_sleep_timer;
		menu.add(Menu.NONE, item, Menu.NONE, item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.string.menu_start_sleep_timer) {
			getNavigator().showDialog(new SleepTimerDialog());
			return true;
		} else if (item.getItemId() == R.string.menu_cancel_sleep_timer) {
			SleepTimerHelper.cancelSleepTimer(getActivity());
			// the item offers to start one again
			getActivity().supportInvalidateOptionsMenu();
			return true;
		} else if (item.getItemId() == R.string.flag_incorrect_lyrics && getCurrentFragment() instanceof AbsPlayerActivity) {
			SongLyrics lyrics = ((AbsPlayerActivity) getCurrentFragment()).getLyrics();
			if (lyrics != null) {
				PelvaZoProtocol api = ((LyricPlayerLib) getActivity().getApplication()).getApiClient();
				new IncorrectLyricsFlagTask(this).execute(new FlagSongRequest[] { new FlagSongRequest(api, lyrics.getPosition(), FlagSongRequest.Type.BAD_LYRICS) });
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
