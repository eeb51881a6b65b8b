/*
 * Records the wall-clock time of MediaPlayer's latest buffering report in the controller's
 * lastUpdate field.
 */
package com.pelvazo.common.media;

import android.media.MediaPlayer;

/**
 * Notes when the stream last delivered data.
 */
final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
	final MPDController controller;

	BufferingUpdateListener(MPDController controller) {
		this.controller = controller;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The percent is ignored; only the fact that a report arrived counts.
		controller.lastUpdate = System.currentTimeMillis();
	}
}
