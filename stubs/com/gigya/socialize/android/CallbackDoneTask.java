package com.gigya.socialize.android;

// Stand-in for a task of the Gigya Socialize SDK's web-UI requests (named by the in-tree
// WebViewRequest, which runs it): tells the request's callback that its UI closed without an
// outcome.

final class CallbackDoneTask implements Runnable {

	private final WebViewRequest request;

	CallbackDoneTask(WebViewRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		request.callback.onDone(request.tag);
	}
}
