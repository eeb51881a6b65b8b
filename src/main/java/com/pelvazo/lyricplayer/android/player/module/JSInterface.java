/*
 * Object that TWWebView exposes to page scripts under two names. It lets the page report screen
 * names and events to the host activity's analytics, show toasts, and query the OS version, the
 * app version and build flags. The analytics calls take effect only when the web view's context is
 * a MainTabbedActivity.
 */
package com.pelvazo.lyricplayer.android.player.module;

import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.AppConfig;

import java.util.HashMap;
import java.util.Map;

class JSInterface {

	final TWWebView webView;
    private AppConfig mAppConfig;

	public JSInterface(TWWebView webView, AppConfig mAppConfig) {
		this.webView = webView;
		this.mAppConfig = mAppConfig;
	}

	public void screenShown(String name) {
		// When the context is any other type, the call does nothing.
		if (webView.getContext() instanceof MainTabbedActivity) {
			MainTabbedActivity activity = (MainTabbedActivity) webView.getContext();
			activity.getAnalytics().trackScreenName(name);
		}
	}
	
	public void sendEvent(String event, String key, String value) {
		if (webView.getContext() instanceof MainTabbedActivity) {
			MainTabbedActivity activity = (MainTabbedActivity) webView.getContext();
			// The single key/value pair becomes a one-entry extras map.
			Map<String, String> data = new HashMap<String, String>();
			data.put(key, value);
			activity.getAnalytics().trackEventExtras(event, data);
		}
	}
	
	public void showShortToast(String message) {
		Toast.makeText(webView.getContext(), message, Toast.LENGTH_SHORT).show();
	}
	
	public void showLongToast(String message) {
		Toast.makeText(webView.getContext(), message, Toast.LENGTH_LONG).show();
	}
	
	public int getOSVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	public int getAppVersion() {
		// Stays 0 when the package lookup throws NameNotFoundException.
		int versionCode = 0;
		try {
			versionCode = webView
					.getContext()
					.getPackageManager()
					.getPackageInfo(webView.getContext().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}
	
	public boolean isPro() {
        return false;
	}
	
	public boolean isAmazon() {
        return false;
	}
	
	public boolean isSMPM() {
		return mAppConfig.isDebug();
	}
	
	public boolean isPelvaZo() {
		// isAmazon and isPro both return false, so this equals !isSMPM(): it is true exactly when
		// the AppConfig is not in debug mode.
		return !isSMPM() && !isAmazon() && !isPro();
	}
}
