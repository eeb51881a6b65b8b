package com.gigya.socialize.android.event;

// Stand-in for the Gigya Socialize SDK's listener of a web-UI request (in a package the shipped
// SDK obfuscates, named event here after what it holds): the request's outcome with its event
// name, an error, and the UI being cancelled or done.

import com.gigya.socialize.ApiResponse;

public interface RequestListener {
	void onSuccess(String eventName, ApiResponse response, Object tag);

	void onFailure(String eventName, ApiResponse response, Object tag);

	void onError(int errorCode, String errorMessage, Object tag);

	void onCancel(Object tag);

	void onDone(Object tag);
}
