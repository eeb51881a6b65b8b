/*
 * Receives the getUserInfo response GigyaTool.fetchUserInfo requests and, on error code 0, passes
 * the identities GigyaTool.readIdentities parses into a new IdentityStore to onLoggedIn.
 */
package com.pelvazo.lyricplayer.android.common;

import com.pelvazo.common.gigya.IdentityStore;

final class GigyaStatusCallback implements com.gigya.socialize.GSResponseListener {

	final LoginListener callback;
	final com.gigya.socialize.android.GSAPI session;

	GigyaStatusCallback(LoginListener callback, com.gigya.socialize.android.GSAPI session) {
		this.callback = callback;
		this.session = session;
	}

	@Override
	public final void onGSResponse(String method, com.gigya.socialize.GSResponse aRsp, Object context) {
		new StringBuilder("GigyaTool.loadStatus(): Dumping gigya log output: ").append(aRsp.getLog());
		String errMsg = null;
		try {
			if (aRsp.getErrorCode() == 0) {
				// If readIdentities throws, for example on a missing key, the return is skipped
				// and onError runs with that exception's message even though the code was 0.
				callback.onLoggedIn(GigyaTool.readIdentities(aRsp,
						new IdentityStore()));
				return;
			}
			errMsg = aRsp.getErrorMessage();
		} catch (Exception e) {
			errMsg = e.getMessage();
		}

		// Every failure path ends here with the numeric code, the message, and an exception whose
		// text includes both.
		callback.onError(aRsp.getErrorCode(), errMsg, new Exception("Can not load Gigya status ["
				+ aRsp.getErrorCode() + "] " + errMsg));
	}
}
