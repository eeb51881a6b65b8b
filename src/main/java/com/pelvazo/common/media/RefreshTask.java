/*
 * Wraps controller.notifyStatusChanged in a Runnable so a status announcement can be posted or
 * scheduled later.
 */
package com.pelvazo.common.media;

/**
 * Announces the controller's status again.
 */
final class RefreshTask implements Runnable {
	final MPDController controller;

	RefreshTask(MPDController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.notifyStatusChanged();
	}
}
