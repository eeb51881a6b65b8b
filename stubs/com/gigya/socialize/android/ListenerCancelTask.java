package com.gigya.socialize.android;

// Stand-in for a task of the Gigya Socialize SDK's web-UI requests (named by the in-tree
// WebViewRequest, which runs it): tells the request's listener that its UI was cancelled.

final class ListenerCancelTask implements Runnable {

	private final WebViewRequest request;

	ListenerCancelTask(WebViewRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		request.listener.onCancel(request.tag);
	}
}
