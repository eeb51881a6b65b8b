package com.pelvazo.lyricplayer.android.player.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

@SuppressLint("SetJavaScriptEnabled")
public class TWWebView extends WebView {
	
	/**
	 * Stays null until setPelvaZoProtocol is called; while it is null, loads carry no
	 * Authorization header.
	 */
	private PelvaZoProtocol api;
	TWWebViewListener listener;
	
	/**
	 * Set by TWWebViewClient.onPageFinished. WebViewHandler waits on it, and the client intercepts
	 * links only once it is true.
	 */
	boolean pageReady = false;
	/**
	 * Set by TWWebViewClient.onReceivedError and cleared by RetryClickListener; while it is true,
	 * onPageFinished does not report success.
	 */
	boolean loadFailed = false;
	 
	/**
	 * TouchForwarder feeds every touch event through this detector.
	 */
	GestureDetector gestureDetector = new GestureDetector(getContext(), new DoubleTapBlocker(this));
	/**
	 * Queues page enter (what 0) and page exit (what 1) notifications.
	 */
	Handler handler = new WebViewHandler(this);
	
	
	public TWWebView(Context context) {
		super(context);
		initialize(context);
	}

	public TWWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public TWWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	private void initialize(Context context) {
		// The application must be a LyricPlayerLib, or this cast throws; it also serves as the
		// AppConfig for JSInterface.
		LyricPlayerLib app = (LyricPlayerLib) context.getApplicationContext();
		
		//expose native calls to the page scripts
		addJavascriptInterface(new JSInterface(this, app), "PelvaZoNative");

		setWebViewClient(new TWWebViewClient(this));
		getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
		// Image loading stays off until TWWebViewClient.onPageFinished turns it on.
		getSettings().setLoadsImagesAutomatically(false);
		getSettings().setJavaScriptEnabled(true);
		setOnLongClickListener(new LongClickBlocker(this));
		setOnTouchListener(new TouchForwarder(this));
		setWebChromeClient(new ConsoleLogger(this));
		
		getSettings().setUseWideViewPort(true);
		getSettings().setLoadWithOverviewMode(true);
		setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
		requestFocus(View.FOCUS_DOWN);
		
        addJavascriptInterface(new JSInterface(this, app), "Android");		
	}

	public void setPelvaZoProtocol(PelvaZoProtocol api) {
		this.api = api;
	}

	@Override
	public void loadUrl(String url) {
		boolean loaded = handlePelvaZoLink(url);
		if (!loaded) {
			/**
			 * Takes the Authorization header of a signed request for this url
			 * when the user is logged in
			 */
			String authHeaderValue = null;
			if (api != null) {
				if (api.getUserAccount().isLoggedIn()) {
					// If several Authorization headers are present, the last one wins.
					for (Header header : api.getVerifiedSession().createGetRequest(url).getHeaders("Authorization")) {
						authHeaderValue = header.getValue();
					}
				}
			}
			
			// isEmpty covers both the null case (no api or not logged in) and an empty value.
			if (TextUtils.isEmpty(authHeaderValue)) {
				super.loadUrl(url);
			} else {
				// load with the extra header, or fall back to a plain load
				try {
					// loadUrl(String, Map) is looked up by reflection; any exception falls back to
					// a plain load without the header.
					Method loadMethod = WebView.class.getMethod("loadUrl",  String.class, Map.class);
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("Authorization", authHeaderValue);
					loadMethod.invoke(this, url, headers);
				} catch (Exception e) {
					super.loadUrl(url);
				}

				
			}
		}
	}

	boolean handlePelvaZoLink(String url) {
		if (url.startsWith("pelvazo://")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setPackage(getContext().getPackageName());
			getContext().startActivity(intent);
			return true;
		}
		return false;
	}

	final void requestParentLayout() {
		if (getParent() != null) {
			getParent().requestLayout();
		}
	}

	/**
	 * The message is retried every 200 ms until pageReady is true, as handled in WebViewHandler.
	 */
	public final void notifyPageEnter() {
		handler.sendEmptyMessage(0);
		requestParentLayout();
	}

	public final void notifyPageExit() {
		// If the enter message is still queued because the page was not ready, both notifications
		// cancel out: the enter message is removed and no exit is sent. Example: the module is
		// shown, then hidden before the load finishes, and the page sees neither call.
		boolean queuedEnter = handler.hasMessages(0);
		handler.removeMessages(0);
		if (!queuedEnter) {
			handler.sendEmptyMessage(1);
		}
	}

	public void setListener(TWWebViewListener listener) {
		this.listener = listener;
	}
}
