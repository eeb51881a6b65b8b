package com.gigya.socialize;

// Stand-in for the Gigya Socialize SDK 2.x (GSResponseListener): receives the response of a
// request, with the method name and the context object given with the request.

public interface GSResponseListener {
	void onGSResponse(String method, GSResponse response, Object context);
}
