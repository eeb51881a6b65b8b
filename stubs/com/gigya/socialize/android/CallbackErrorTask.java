package com.gigya.socialize.android;

// Stand-in for a task of the Gigya Socialize SDK's web-UI requests (named by the in-tree
// WebViewRequest, which runs it): tells the request's callback of an error.

final class CallbackErrorTask implements Runnable {

	private final WebViewRequest request;
	private final int errorCode;
	private final String errorMessage;

	CallbackErrorTask(WebViewRequest request, int errorCode, String errorMessage) {
		this.request = request;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	@Override
	public void run() {
		request.callback.onError(errorCode, errorMessage, request.tag);
	}
}
