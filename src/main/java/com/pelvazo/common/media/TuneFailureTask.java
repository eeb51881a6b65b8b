/*
 * Runs on the controller's handler after tuning throws. It stops playback, sets the status to
 * COMMUNICATIONS_ERROR, then notifies listeners and posts the status change.
 */
package com.pelvazo.common.media;

final class TuneFailureTask implements Runnable {

	final ShoutCastTuneThread tuner;

	final Exception error;

	TuneFailureTask(ShoutCastTuneThread tuner, Exception error) {
		this.tuner = tuner;
		this.error = error;
	}

	public final void run() {
		this.tuner.controller.stopPlayback();
		this.tuner.controller.getStatus().status = MPDStatus.STATUS.COMMUNICATIONS_ERROR;
		this.tuner.controller.notifyStatusChanged();
		this.tuner.controller.postStatusChange(MPDStatus.STATUS.COMMUNICATIONS_ERROR);
	}
}
