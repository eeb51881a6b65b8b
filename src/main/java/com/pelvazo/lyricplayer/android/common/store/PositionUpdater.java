/*
 * Pushes the player's current position to the activity, then reposts itself on the activity's
 * handler, repeating every 500 ms until it is removed.
 */
package com.pelvazo.lyricplayer.android.common.store;

final class PositionUpdater implements Runnable {

	final MediaStorePreviewActivity activity;

	PositionUpdater(MediaStorePreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.updateProgress(activity.previewPlayer.getCurrentPosition());
		activity.handler.postDelayed(this, 500L);
	}

}
