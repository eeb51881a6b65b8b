package com.gigya.socialize.android;

// Stand-in for the Gigya Socialize SDK 2.x (GSAPI, named com.gigya.socialize.android.c in the
// code): a sign-in service that can't be had. Gigya is never reachable here: every request,
// logins included, is answered with Gigya's network error (500026) on the main thread, as the SDK
// answers without a connection, so the app's own failure path runs. No one is ever signed in.

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;
import com.gigya.socialize.GSSession;
import com.gigya.socialize.RequestLog;

public class GSAPI {

	static final int NETWORK_ERROR = 500026;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public GSAPI(String apiKey, Context context) {
	}

	// null while no one is signed in
	public GSSession getSession() {
		return null;
	}

	public void login(GSObject params, GSResponseListener listener, Object context) {
		sendRequest("socialize.login", params, listener, context);
	}

	public void sendRequest(final String method, GSObject params, final GSResponseListener listener,
			final Object context) {
		RequestLog log = new RequestLog();
		log.append("sendRequest: method=%s params=%s", method, params);
		log.append("errorCode=%s errorMessage=%s", NETWORK_ERROR, "Network error");
		final GSResponse response = new GSResponse(NETWORK_ERROR, "Network error", null, log);
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onGSResponse(method, response, context);
				}
			});
		}
	}
}
