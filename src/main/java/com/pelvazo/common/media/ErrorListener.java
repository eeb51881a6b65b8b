package com.pelvazo.common.media;

import android.media.MediaPlayer;

/**
 * The engine failed on the current song or stream. Streams report a communications error, local
 * files an unsupported codec; the status is reset 4 s later, as after a failed start.
 */
final class ErrorListener implements MediaPlayer.OnErrorListener {
	final MPDController controller;

	ErrorListener(MPDController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		controller.errorCount++;
		controller.prepared = false;
		MPDStatus.STATUS status = MPDController.currentStatus.mode == MPDStatus.MODE.SHOUTCAST ? MPDStatus.STATUS.COMMUNICATIONS_ERROR
				: MPDStatus.STATUS.UNSUPPORTED_CODEC;
		MPDController.currentStatus.status = status;
		controller.notifyStatusChanged();
		controller.postStatusChange(status);
		// handled: no completion callback follows
		return true;
	}
}
