/*
 * Progress listener that passes each progress value to the activity's module dispatch, then seeks
 * the lyrics to the activity's current position.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.lyricplayer.android.player.module.ProgressListener;

final class PlayerErrorListener implements ProgressListener {
	final AbsPlayerActivity activity;
	PlayerErrorListener(AbsPlayerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onProgress(int arg) {
		AbsPlayerActivity.dispatchModuleAction(activity, arg);
    	activity.seekLyrics(activity.currentPosition);
    }
}
