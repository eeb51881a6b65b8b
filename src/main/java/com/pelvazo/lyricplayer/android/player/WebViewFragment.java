/*
 * Shows the web page named by the "url" argument in a custom web view, which is given the app's
 * API client and reports page events back to this fragment. A progress overlay is hidden once the
 * page loads. A failed load also hides it and reveals a retry overlay. The title comes from the
 * "title" argument, or from the web view when that argument is absent.
 */
package com.pelvazo.lyricplayer.android.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.player.module.TWWebView;
import com.pelvazo.lyricplayer.android.player.module.TWWebViewListener;

/**
 * A screen showing the web page of the "url" argument (pelvazo://webview?url=...), signed in as the
 * user, with the app's links handled by the app.
 */
public class WebViewFragment extends AbsFragment implements TWWebViewListener {

	private TWWebView webView;

	@Override
	protected View createRotatedView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.webview, container, false);
	}

	@Override
	protected void onLayoutReady(Bundle savedInstanceState, boolean firstInflation) {
		super.onLayoutReady(savedInstanceState, firstInflation);
		webView = (TWWebView) findView(R.id.web);
		webView.setPelvaZoProtocol(((MainTabbedActivity) getActivity()).getTwApiClient());
		webView.setListener(this);
		View retry = findView(R.id.retry_overlay);
		if (retry != null) {
			// The retry overlay starts hidden each time the layout is built, so it shows only
			// after a failed load.
			retry.setVisibility(View.GONE);
		}
		// With no arguments or no url nothing is loaded, and the progress overlay stays up.
		String url = getArguments() != null ? getArguments().getString("url") : null;
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	/** Shows the page at url, titled title (null: the page's own title). */
	public final void setUrlAndTitle(String url, String title) {
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putString("title", title);
		setArguments(args);
	}

	@Override
	public final void showMessage(String message) {
	}

	@Override
	public final void onPageLoaded() {
		View progress = findView(R.id.progress_overlay);
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onLoadFailed() {
		View progress = findView(R.id.progress_overlay);
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
		View retry = findView(R.id.retry_overlay);
		if (retry != null) {
			retry.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onUrlOverridden(String url) {
	}

	@Override
	public final String getTitle(boolean shortTitle) {
		String title = getArguments() != null ? getArguments().getString("title") : null;
		// An explicit title wins; otherwise the page's own title is used, which is null before the
		// layout exists.
		if (title != null) {
			return title;
		}
		return webView != null ? webView.getTitle() : null;
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return null;
	}
}
