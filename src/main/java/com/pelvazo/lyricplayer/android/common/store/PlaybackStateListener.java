/*
 * Translates the preview player's state changes into activity state codes, using each new state's
 * type and payload; types other than 0, 1 and 2 change nothing.
 */
package com.pelvazo.lyricplayer.android.common.store;

import com.pelvazo.lyricplayer.android.common.IntState;
import com.pelvazo.lyricplayer.android.common.IntValue;
import com.pelvazo.lyricplayer.android.common.MediaPlayerWrapper;
import com.pelvazo.lyricplayer.android.common.State;
import com.pelvazo.lyricplayer.android.common.StateListener;
import com.pelvazo.lyricplayer.android.common.StatePayload;

final class PlaybackStateListener implements StateListener {

	final MediaStorePreviewActivity activity;

	PlaybackStateListener(MediaStorePreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStateChanged(MediaPlayerWrapper source,
			State<? extends StatePayload> oldState, State<? extends StatePayload> newState) {
		switch(newState.getType()) {
		case 0:
			IntValue payload = (IntValue) newState.getData();
			// Bit 0x8000 of the payload picks the state: a value of 0x8001 gives 8, and 0x0001
			// gives 7.
			if ((payload.getValue() & 0x8000) != 0) {
				activity.setState(8);
			} else {
				activity.setState(7);
			}
			break;
		case 1:
			activity.setState(5);
			activity.refreshViews();
			break;
		case 2:
			boolean rtsp = source.getUrl().startsWith("rtsp://");
			if (!rtsp && ((IntState)newState.getData()).getValue() == 1) 
				activity.setState(5);
			else
				activity.setState(6);
			// update the duration only when entering this state
			if (oldState.getType() != 2) {
				activity.updateDuration(activity.previewPlayer.getDuration());	
			}
			break;
		}
	}
	
}
