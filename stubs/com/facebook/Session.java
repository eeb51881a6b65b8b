package com.facebook;

// Stand-in for the Facebook Android SDK 3.x (Session with Builder, OpenRequest, StatusCallback): a
// sign-in service that can't be had. Facebook is never reachable here: an open request goes to
// OPENING and then fails (CLOSED_LOGIN_FAILED), reported to the request's callback as the SDK
// does, so the app's own failure path runs.

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class Session {

	Session() {
	}

	public final void openForPublish(OpenRequest openRequest) {
		final StatusCallback callback = openRequest.callback;
		postStateChange(SessionState.OPENING, null, callback);
		postStateChange(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("Facebook is not reachable"), callback);
	}

	// No login activity is ever started, so no result belongs to this session.
	public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void postStateChange(final SessionState newState, final Exception exception, final StatusCallback callback) {
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.call(Session.this, newState, exception);
				}
			});
		}
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class Builder {

		public Builder(Context context) {
		}

		public Builder setApplicationId(String applicationId) {
			return this;
		}

		public Session build() {
			return new Session();
		}
	}

	public static final class OpenRequest {

		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public final OpenRequest setCallback(StatusCallback statusCallback) {
			this.callback = statusCallback;
			return this;
		}

		public final OpenRequest setPermissions(List<String> permissions) {
			return this;
		}
	}
}
