/*
 * Finishes the info step of the registration flow. An empty sender moves the service to
 * RETRYABLE_ERROR; otherwise the sender is saved as the service address and local push
 * registration starts.
 */
package com.pelvazo.lyricplayer.android.gcm;

import android.text.TextUtils;

import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

final class ServiceInfoTask extends GcmInfoTask {

	final GcmRegistrationService service;

	ServiceInfoTask(GcmRegistrationService service, PelvaZoProtocol api, PelvaZoAnalytics analytics) {
		super(api, analytics);
		this.service = service;
	}

	@Override
	public final void onPostExecute(Object o) {

		String address = (String) o;

		if (!isCancelled()) {
			service.infoTask = null;

			boolean empty = TextUtils.isEmpty(address);

			if (empty) {
				service.setState(GcmStatus.RETRYABLE_ERROR);
			} else {

				new StringBuilder("GcmRegistrationService::startGetGcmInfo::onPostExecute: addr[").append(address).append("]");

				// record register gcm
				service.twServiceAddress = address;
				// Resetting the delay makes the next SERVICE_NOT_AVAILABLE backoff start again at
				// its minimum of 120 seconds.
				service.retryDelay = 0;
				service.saveState();

				service.startRegistration();
			}
		}
	}
}
