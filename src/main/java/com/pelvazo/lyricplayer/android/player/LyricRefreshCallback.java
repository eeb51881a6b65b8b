/*
 * Value setter that ignores the value it is given and resets the lyric view's sync controller each
 * time it is called.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

final class LyricRefreshCallback implements ValueSetter {

	final AbsLyricFullScreenActivity activity;
	LyricRefreshCallback(AbsLyricFullScreenActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void set(Object object) {
		activity.lyricView.getSyncController().reset();
	}	
	
}
