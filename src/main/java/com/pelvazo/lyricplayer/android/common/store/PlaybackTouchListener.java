/*
 * Handles dragging on the seek bar: seekEnabled is cleared while the finger is down or moving, and
 * restored on release or cancel.
 */
package com.pelvazo.lyricplayer.android.common.store;

import android.view.MotionEvent;

import com.pelvazo.lyricplayer.android.views.TouchEventListener;

final class PlaybackTouchListener implements TouchEventListener {

	final MediaStorePreviewActivity activity;

	PlaybackTouchListener(MediaStorePreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onMotion(MotionEvent event, long pos) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_DOWN:
			activity.seekEnabled = false;
			break;
		case MotionEvent.ACTION_UP:
			// A seek is only attempted in player state types 2 and 3; in any other state the
			// progress display is reset to 0 instead.
			if (activity.previewPlayer.getState().getType() == 2 ||
					activity.previewPlayer.getState().getType() == 3) {
				activity.previewPlayer.seek((int)pos);
			} else {
				activity.updateProgress(0);
			}
			activity.seekEnabled = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			activity.seekEnabled = true;
			break;
		}
	}

}
