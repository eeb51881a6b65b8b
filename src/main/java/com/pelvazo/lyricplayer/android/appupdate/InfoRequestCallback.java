/*
 * Receives the result of one version-check request for ManagerAppUpdate. onSuccess only stores the
 * info. onFinish clears the manager's pending request and replaces the result with any simulated
 * info. Unless the manager already knows of an available update, it then stamps the info time,
 * resets the dialog state and, when an update is available, stores the info and schedules the
 * dialog.
 */
package com.pelvazo.lyricplayer.android.appupdate;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.model.VersionCheckInfo;

final class InfoRequestCallback implements ResultCallback {

    final ManagerAppUpdate owner;

	private VersionCheckInfo result;

    InfoRequestCallback(ManagerAppUpdate owner) {
        this.owner = owner;
        this.result = null;
    }

    @Override
	public final void onSuccess(Object data, String extra) {
		VersionCheckInfo info = (VersionCheckInfo)data;
		new StringBuilder("ManagerAppUpdate::startGettingInfo::onDataReady: got: ").append(info);
		result = info;
	}

	@Override
	public final void onError(NetworkDataError e, int responseCode) {
		
		// An error leaves result null, so onFinish only clears the pending request.
		new StringBuilder("ManagerAppUpdate::startGettingInfo::onError: neterr=").append(e).append(" code=").append(responseCode);
		
		// no update this time
		// simply drop the request and hope 
		// we'll get to try again another day
	}

	@Override
	public final void onStart() {
		// nothing
	}

	@Override
	public final void onFinish() {
		owner.infoRequest = null;
		if (owner.fallbackInfo != null) {
			result = owner.fallbackInfo;
			owner.fallbackInfo = null;
		}
		// An update the manager already knows of is not replaced by a later check's result.
		if (result != null && (owner.info == null || !owner.info.updateAvailable)) {
			owner.infoTime = owner.lastGetInfoTime;
			owner.notificationState = NotificationState.NOT_SHOWN;
			if (result.updateAvailable) {
				owner.info = result;
				owner.scheduleDialog();
			}
		}
	}
}
