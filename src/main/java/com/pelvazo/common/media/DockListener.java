package com.pelvazo.common.media;

/**
 * Pauses playback when the device is taken out of its dock.
 */
final class DockListener implements MediaCallback {
	final MPDController controller;

	DockListener(MPDController controller) {
		this.controller = controller;
	}

	@Override
	public final void onComplete() {
		controller.pausePlayback();
	}
}
