package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.common.twapi.model.Lyric;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.view.SongSelectionListener;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;

/**
 * The player page's lyric view asks for the lyrics of a song (in the language it names): they are
 * fetched from the lyric cache and handed back to the view. A dismissed request is cancelled.
 */
final class LyricLoadListener implements SongSelectionListener, CacheCallback<Lyric> {
	final AbsPlayerActivity activity;

	LyricLoadListener(AbsPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSongSelected(Song song, String language) {
		cancel();
		if (activity.getActivity() != null) {
			activity.lyricCache = ((MainTabbedActivity) activity.getActivity()).getCacheManager().getLyricCache()
					.getLyrics(song, language, this);
		}
	}

	@Override
	public final void onDismissed() {
		cancel();
	}

	private void cancel() {
		if (activity.lyricCache != null) {
			activity.lyricCache.cancel();
			activity.lyricCache = null;
		}
	}

	@Override
	public final void onStarted() {
	}

	@Override
	public final void onResult(Lyric lyric) {
		if (activity.lyricView != null) {
			activity.lyricView.setLyric(null, lyric);
		}
	}

	@Override
	public final void onError(NetworkDataError error, int reason) {
		if (activity.lyricView != null) {
			activity.lyricView.setLyric(error, null);
		}
	}

	@Override
	public final void onFinished() {
		activity.lyricCache = null;
	}
}
