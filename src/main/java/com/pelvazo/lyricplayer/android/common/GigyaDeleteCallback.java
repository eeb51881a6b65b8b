/*
 * Receives the response to the request GigyaTool.deleteAccount sends and reports it to the
 * UidListener: onUidSet on error code 0, onError otherwise.
 */
package com.pelvazo.lyricplayer.android.common;

final class GigyaDeleteCallback implements com.gigya.socialize.GSResponseListener {

	final UidListener<Boolean> callback;
	final com.gigya.socialize.android.GSAPI session;

	GigyaDeleteCallback(UidListener<Boolean> callback, com.gigya.socialize.android.GSAPI session) {
		this.callback = callback;
		this.session = session;
	}

	@Override
	public final void onGSResponse(String method, com.gigya.socialize.GSResponse aRsp, Object context) {
		new StringBuilder("GigyaTool.deleteAccount(): Dumping gigya log output: ").append(aRsp.getLog());
		String errMsg = null;
		try {
			if (aRsp.getErrorCode() == 0) {
				callback.onUidSet();
				return;
			}
			// For a nonzero code the server message is used; if reading it throws, that
			// exception's message takes its place.
			errMsg = aRsp.getErrorMessage();
		} catch (Exception e) {
			errMsg = e.getMessage();
		}
		// The exception text carries the code in brackets, e.g. code 403 gives "Can't delete user
		// account [403] " followed by the message.
		callback.onError(aRsp.getErrorCode(), errMsg, new Exception("Can't delete user account ["
				+ aRsp.getErrorCode() + "] " + errMsg));
	}
}
