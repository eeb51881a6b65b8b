/*
 * Finishes the settings step. A successful result marks the registration OK, reports success and
 * stops the service. A null or failed result unregisters from the push service, reports the error
 * and moves to RETRYABLE_ERROR.
 */
package com.pelvazo.lyricplayer.android.gcm;

import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.common.twapi.PelvaZoProtocol;

final class PushSettingsTask extends com.pelvazo.common.twapi.task.PushSettingsTask {

	final GcmRegistrationService service;

	PushSettingsTask(GcmRegistrationService service, PelvaZoProtocol api) {
		super(api);
		this.service = service;
	}

	@Override
	public final void onPostExecute(Object o) {
		ApiStdResult r = (ApiStdResult) o;

		// A cancelled task's result is ignored; otherwise the service's reference to this task is
		// cleared before the state changes.
		if (!isCancelled()) {
			service.settingsTask = null;
			if (null != r && r.success) {
				service.setState(GcmStatus.OK);

				String s = "startGcmSettings [" + service.describeState() + "]";
				service.getAnalytics().trackBackgroundEvent("GCM", "GCM Success", s);

				service.stopSelf();
			} else {
				new StringBuilder("GcmRegistrationService::startGcmSettings::onPostExecute: failed: r=").append(null != r ? "err=" + r.errorCode + " msg[" + r.message + "]" : "null");

				service.unregister();

				String s = "startGcmSettings [" + service.describeState() + "]";
				service.getAnalytics().trackBackgroundEvent("GCM", "GCM Error", s);

				service.setState(GcmStatus.RETRYABLE_ERROR);
			}
		}
	}
}
