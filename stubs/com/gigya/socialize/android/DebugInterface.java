package com.gigya.socialize.android;

// Stand-in for the Gigya Socialize SDK's JavaScript debug interface of its login activity (named by
// the in-tree GSWebViewActivity, reached from the page as WebViewDebug): writes the page's messages
// to the SDK's log.

import android.webkit.JavascriptInterface;

class DebugInterface {

	DebugInterface(GSWebViewActivity activity) {
	}

	@JavascriptInterface
	public void log(String message) {
		WebViewSupport.logInfo(message);
	}
}
