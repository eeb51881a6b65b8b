/*
 * Fetches a song's lyric through the main activity's lyric cache, keyed by the current language
 * state. The pending cache request is kept in the activity's lyricCache field, so a later fetch or
 * refresh can cancel it.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.common.model.AbsLyricViewController;
import com.pelvazo.common.model.AbsLyricViewController.FetchParams;

final class FetchLyricsController extends AbsLyricViewController {

	final AbsLyricFullScreenActivity activity;
	public FetchLyricsController(AbsLyricFullScreenActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void fetchLyric(FetchParams params) {
		if (params == null) {throw new AssertionError();}
		// Cancels any request still pending and clears the field, so only the newest fetch reports
		// back through its callback.
		refreshView();
		LyricFetchCallback callback = new LyricFetchCallback(this);
		activity.lyricCache = AbsLyricFullScreenActivity.getMainActivity(activity).getCacheManager().getLyricCache().getLyrics(params.getSong(), params.getKey(), callback);
	}

	@Override
	protected final void refreshView() {
		if (activity.lyricCache != null) {
			activity.lyricCache.cancel();
			activity.lyricCache = null;
		}
	}

	@Override
	public final String getKey() {
		// the lyric language: the key a lyric is fetched and cached under
		return AbsLyricFullScreenActivity.getMainActivity(activity).getLifecycleHelper().getLangState().getValue();
	}
}
