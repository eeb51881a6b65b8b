/*
 * Collects the answer of an ad-free network check and hands it to a
 * LoginSocialDialog.OperationState. onSuccess only stores the value. onFinish publishes it with
 * the ADFREE_CHECKED event and notifies the dialog.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;

final class CheckAdFreeNetworkCallback implements ResultCallback {
	final LoginSocialDialog.OperationState state;
	/**
	 * Stays null until a successful response arrives, so null means the check gave no answer.
	 */
	private Boolean adFree;

	CheckAdFreeNetworkCallback(LoginSocialDialog.OperationState opstate) {
		adFree = null;
		state = opstate;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onSuccess(Object data, String rawData) {
		Boolean boolData = (Boolean) data;
		new StringBuilder("LoginSocialDialog::OperationState::getCheckAdFreeHandler::onDataReady: got: ").append(boolData);
		adFree = boolData;
	}

	@Override
	public final void onError(NetworkDataError err, int errCode) {
		new StringBuilder("LoginSocialDialog::OperationState::getCheckAdFreeHandler::onError: neterr=").append(err).append(" code=").append(errCode);
	}

	@Override
	public final void onFinish() {
		state.event = LoginSocialDialog.OperationState.Event.ADFREE_CHECKED;
		// No answer, whether from an error or a null payload, counts as not ad-free.
		state.adFree = adFree != null && adFree;
		state.notifyDialog();
	}
}
