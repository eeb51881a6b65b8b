package com.pelvazo.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.view.View;

/**
 * Opens a link clicked in a text: the app's own links reach the app, others the browser.
 */
public final class LinkHandler {

	private LinkHandler() {
	}

	public static void openUrl(View widget, String url) {
		if (url == null) {
			return;
		}
		Context context = widget.getContext();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// nothing handles this link
		}
	}
}
