/*
 * Runs a RedirectChecker from a DialogFollowRedirects' source URI and reports the resolved next
 * URL back to that dialog.
 */
package com.pelvazo.lyricplayer.android.common;

import com.pelvazo.common.http.RedirectChecker;
import com.pelvazo.common.http.RedirectStep;

final class RedirectTask extends RedirectChecker {
	
	private DialogFollowRedirects dialog;

	@Override
	protected final void onPostExecute(Object aRest) {
		final RedirectStep res = (RedirectStep) aRest;
		// The result is dropped if the task was cancelled or clearDialog ran; an unsuccessful or
		// null step is reported as a null URL.
		if (!isTaskCancelled() && dialog != null) {
			new StringBuilder("DialogFollowRedirects::Task::onPostExecute: res[").append(res).append("]");
			String redirectedUrl = null;
			if (res != null && res.isSuccessful()) {
				redirectedUrl = res.nextUrl;
			}
			DialogFollowRedirects.onRedirectResolved(dialog, redirectedUrl);
		}
	}
	
	public RedirectTask(DialogFollowRedirects dialog) {
		super(dialog.sourceUri);
		this.dialog = dialog;
		// Matches any URL containing "pelvazo.com".
		setPattern(".*tunewiki\\.com.*");
	}

	/**
	 * Detaches the dialog so a result arriving later is ignored.
	 */
	public final void clearDialog() {
		dialog = null;
	}
}
