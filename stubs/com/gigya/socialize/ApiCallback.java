package com.gigya.socialize;

// Stand-in for the Gigya Socialize SDK's callback of a call made through its web UI: its outcome,
// and onDone when the UI closed without one.

public interface ApiCallback {
	void onSuccess(ApiResponse response, Object tag);

	void onFailure(ApiResponse response, Object tag);

	void onError(int errorCode, String errorMessage, Object tag);

	void onDone(Object tag);
}
