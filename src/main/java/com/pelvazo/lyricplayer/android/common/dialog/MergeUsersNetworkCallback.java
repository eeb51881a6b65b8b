/*
 * Tracks whether the user merge request failed. When the request finishes, it ends the merge step,
 * moves LoginSocialDialog to its next state and runs processState. Success data is ignored; only
 * whether onError was called matters.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;

final class MergeUsersNetworkCallback implements ResultCallback {
	final LoginSocialDialog dialog;
	/**
	 * Starts false and is set only by onError, so a request that finishes without error counts as
	 * a successful merge.
	 */
	private boolean mergeFailed;
	
	MergeUsersNetworkCallback(LoginSocialDialog loginsocialdialog) {
		mergeFailed = false;
		dialog = loginsocialdialog;
	}

	@Override
	public final void onSuccess(Object data, String rawData) {
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onError(NetworkDataError err, int code) {
		new StringBuilder("LoginSocialDialog::processState[MergeUsers]::onError: err=").append(err).append(" code=").append(code);
		mergeFailed = true;
	}

	@Override
	public final void onFinish() {
		LoginSocialDialog.finishMergeUsers(dialog);
		// The state must be set before processState runs, because processState continues from it.
		dialog.state = !mergeFailed ? LoginSocialDialog.State.WILL_SET_UID_TO_GIGYA
				: LoginSocialDialog.State.FAILED_MERGING_USERS;
		new StringBuilder("LoginSocialDialog::processState[MergeUsers]::onStopLoad: succ=").append(!mergeFailed);
		dialog.processState();
	}
}
