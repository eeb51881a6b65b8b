package com.gigya.socialize.android;

// Stand-in for a task of the Gigya Socialize SDK's web-UI requests (named by the in-tree
// WebViewRequest, which runs it): tells the request's callback of its failure.

import com.gigya.socialize.ApiResponse;

final class CallbackFailureTask implements Runnable {

	private final WebViewRequest request;
	private final ApiResponse response;

	CallbackFailureTask(WebViewRequest request, ApiResponse response) {
		this.request = request;
		this.response = response;
	}

	@Override
	public void run() {
		request.callback.onFailure(response, request.tag);
	}
}
