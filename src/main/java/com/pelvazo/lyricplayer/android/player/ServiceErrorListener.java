/*
 * On completion, passes the fixed code -10001 to the activity's module dispatch, then seeks the
 * lyrics to the activity's current position.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.lyricplayer.android.player.module.CompletionListener;

final class ServiceErrorListener implements CompletionListener {
	final AbsPlayerActivity activity;
	ServiceErrorListener(AbsPlayerActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void onComplete() {
		AbsPlayerActivity.dispatchModuleAction(activity, -10001);
    	activity.seekLyrics(activity.currentPosition);
	}
}
