package com.gigya.socialize.android;

// Stand-in for the Gigya Socialize SDK's support of its web-view requests (named by the in-tree
// GSWebViewActivity and WebViewRequest; no class of this name is in the published SDK): the open
// requests by id, the owner's context, client id, event listener and session, the handling of the
// result the web UI redirects to, and the SDK's log.

import android.content.Context;
import android.util.Log;

import com.gigya.socialize.ApiResponse;
import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSSession;
import com.gigya.socialize.android.event.EventListener;

import java.util.HashMap;
import java.util.Map;

public class WebViewSupport {

	private static final String TAG = "GigyaSDK";

	static Map<Integer, WebViewRequest> requests = new HashMap<Integer, WebViewRequest>();

	final Context context;
	final String clientId;
	EventListener eventListener;
	private GSSession session;

	public WebViewSupport(Context context, String clientId) {
		this.context = context;
		this.clientId = clientId;
	}

	GSSession getSession() {
		return session;
	}

	// The web UI ends at gsapi://result/ with errorCode (0 or none for success), errorMessage and,
	// after a login, access_token and expires_in.
	void handleResult(WebViewRequest request, GSObject result) {
		int errorCode;
		try {
			errorCode = Integer.parseInt(result.getString("errorCode", "0"));
		} catch (NumberFormatException e) {
			errorCode = GSAPI.NETWORK_ERROR;
		}
		ApiResponse response = new ApiResponse(errorCode, result.getString("errorMessage", null), result);
		String eventName = request.type.toString();
		if (errorCode != 0) {
			request.notifyFailure(eventName, response);
			return;
		}
		String token = result.getString("access_token", null);
		if (token != null) {
			long expiresIn = 0;
			try {
				expiresIn = Long.parseLong(result.getString("expires_in", "0"));
			} catch (NumberFormatException e) {
			}
			session = new GSSession(token, expiresIn);
		}
		request.notifySuccess(eventName, response);
	}

	static void logInfo(String message) {
		Log.i(TAG, message);
	}

	static void logFormatted(String format, Object... args) {
		Log.i(TAG, String.format(format, args));
	}

	static void logException(Exception ex) {
		Log.e(TAG, ex.toString(), ex);
	}
}
