package com.gigya.socialize.android.event;

// Stand-in for the Gigya Socialize SDK's global event listener (in a package the shipped SDK
// obfuscates, named event here after what it holds): told of every web-UI request's outcome with
// its event name.

import com.gigya.socialize.ApiResponse;

public interface EventListener {
	void onSuccess(String eventName, ApiResponse response);

	void onFailure(String eventName, ApiResponse response);
}
