/*
 * Receives the OAuth Tumblr login outcome. Success reports OK and closes the login screen, an
 * error shows a communications error, and finishing cancels the progress dialog.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.lyricplayer.resources.StringResources;

final class TumblrLoginCallback implements ResultCallback {

	final TumblrLoginActivity owner;

	TumblrLoginCallback(TumblrLoginActivity tumblrLoginActivity) {
		this.owner = tumblrLoginActivity;
	}

	@Override
	public final void onSuccess(Object parsedData, String eTag) {
		TumblrLoginActivity.sendSuccess(this.owner);
		this.owner.removeFromPager();
	}

	@Override
	public final void onError(NetworkDataError networkDataError, int i) {
		this.owner.showErrorMessage(StringResources.communications_error);
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFinish() {
		// Relies on the progress dialog created by the login click; if it was never set, this
		// would fail.
		this.owner.progressDialog.cancel();
	}
}
