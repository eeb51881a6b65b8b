package com.pelvazo.lyricplayer.android.player;

import android.os.Bundle;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.viewpager.ScreenNavigator;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerState;

/**
 * The lyrics of a given song (not the playing one), with the modules of that song: its native
 * page is LyricsPlayerActivity. Follows no song changes of the player.
 */
public class ViewPagerFragmentNowPlayingLyrics extends ModuleViewPagerFragment {

	private static final String ARG_SONG = "song";

	public ViewPagerFragmentNowPlayingLyrics() {
		super(false);
	}

	/** Shows the lyrics screen of the song. */
	public static void showFor(ScreenNavigator navigator, Song song) {
		ViewPagerFragmentNowPlayingLyrics fragment = new ViewPagerFragmentNowPlayingLyrics();
		Bundle args = new Bundle();
		args.putParcelable(ARG_SONG, song);
		fragment.setArguments(args);
		navigator.showFragment(fragment);
	}

	private Song getSong() {
		return getArguments() != null ? (Song) getArguments().getParcelable(ARG_SONG) : null;
	}

	@Override
	protected Song getCurrentSong() {
		return getSong();
	}

	@Override
	protected final String getModuleClassName() {
		return LyricsPlayerActivity.class.getCanonicalName();
	}

	@Override
	protected final void prepareModuleArgs(Bundle data) {
		LyricsPlayerActivity.putSongArgs(data, getSong());
	}

	@Override
	protected final ViewPagerState createPageState() {
		ViewPagerState state = new ViewPagerState();
		Bundle args = new Bundle();
		prepareModuleArgs(args);
		state.addPage(getModuleClassName(), args);
		return state;
	}

	@Override
	public final String getTitle(boolean shortTitle) {
		return getString(R.string.lyrics);
	}
}
