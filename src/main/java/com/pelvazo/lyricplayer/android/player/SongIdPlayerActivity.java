package com.pelvazo.lyricplayer.android.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

/**
 * Lyrics of a song identified by listening (Song ID), not played by this app: the lyrics run
 * along with the time since the song was heard at the offset in the arguments.
 */
public class SongIdPlayerActivity extends AbsPlayerActivity {

	Song song;
	private long offset;
	private long startTime;
	private final Handler pollHandler = new SongIdPollHandler(this);

	/** The song heard, and how far into it (ms) it was when it was heard. */
	public static void putSongArgs(Bundle bundle, Song song, long offset) {
		bundle.putParcelable("song", song);
		bundle.putLong("offset", offset);
	}

	@Override
	protected final void onLoadArguments(Bundle savedInstanceState) {
		super.onLoadArguments(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			song = (Song) args.getParcelable("song");
			offset = args.getLong("offset");
		}
		if (savedInstanceState != null && savedInstanceState.containsKey("songIdStartTime")) {
			startTime = savedInstanceState.getLong("songIdStartTime");
		} else {
			startTime = SystemClock.elapsedRealtime();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("songIdStartTime", startTime);
	}

	@Override
	public final Song getCurrentSong() {
		return song;
	}

	@Override
	protected final boolean isSyncEnabled() {
		return false;
	}

	final long getElapsedTime() {
		return offset + SystemClock.elapsedRealtime() - startTime;
	}

	@Override
	public void onResume() {
		super.onResume();
		pollHandler.sendEmptyMessage(0);
	}

	@Override
	public void onPause() {
		pollHandler.removeMessages(0);
		super.onPause();
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return PelvaZoAnalytics.TwAnalyticScreen.NOW_PLAYING_SONGID;
	}
}
