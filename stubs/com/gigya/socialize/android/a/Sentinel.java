package com.gigya.socialize.android.a;

// Stand-in for the Gigya Socialize SDK's global event listener (obfuscated package, named Sentinel
// by the in-tree WebViewRequest): told of every web-UI request's outcome with its event name.

import com.gigya.socialize.ApiResponse;

public interface Sentinel {
	void onSuccess(String eventName, ApiResponse response);

	void onFailure(String eventName, ApiResponse response);
}
