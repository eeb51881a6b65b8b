package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.activity.ServiceListener;
import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * The sync screen: a song's lyrics full screen, timed line by line by the user's taps while the
 * player plays the song, then sent to the server.
 */
public final class SyncLyricsFragment extends AbsLyricFullScreenActivity {

	@Override
	protected PlaybackControl createSyncHelper() {
		return new SyncPlaybackController(this);
	}

	@Override
	public String getTitle(boolean shortTitle) {
		return getString(StringResources.sync_lyrics);
	}

	/**
	 * Runs the listener once the player service is bound, at once if it is.
	 */
	void runWhenServiceReady(ServiceListener listener) {
		((MainTabbedActivity) getActivity()).getPlaybackHelper().addConnectionListener(listener);
	}
}
