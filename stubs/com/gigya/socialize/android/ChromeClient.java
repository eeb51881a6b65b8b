package com.gigya.socialize.android;

// Stand-in for the Gigya Socialize SDK's chrome client of its login activity (named by the
// in-tree GSWebViewActivity): shows the page's loading progress in the title bar.

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ChromeClient extends WebChromeClient {

	private final GSWebViewActivity activity;

	ChromeClient(GSWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.setProgress(newProgress * 100);
	}
}
