package com.gigya.socialize.android;

// Stand-in for a task of the Gigya Socialize SDK's web-UI requests (named by the in-tree
// WebViewRequest, which runs it): tells the owner's event listener of a request's failure.

import com.gigya.socialize.ApiResponse;

final class OwnerFailureTask implements Runnable {

	private final WebViewRequest request;
	private final String eventName;
	private final ApiResponse response;

	OwnerFailureTask(WebViewRequest request, String eventName, ApiResponse response) {
		this.request = request;
		this.eventName = eventName;
		this.response = response;
	}

	@Override
	public void run() {
		request.owner.eventListener.onFailure(eventName, response);
	}
}
