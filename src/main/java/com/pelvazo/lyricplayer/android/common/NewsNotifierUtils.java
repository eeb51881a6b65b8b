package com.pelvazo.lyricplayer.android.common;

import android.support.v4.app.FragmentActivity;

import com.pelvazo.common.twapi.model.NewsNotifierResponse;

/**
 * Turns news notifier responses received by the screens into notifications.
 */
public final class NewsNotifierUtils {

	/**
	 * Shows the response's news items as notifications; when filterSeen is set, the items already
	 * shown before are left out.
	 */
	public static void handleResponse(FragmentActivity activity, NewsNotifierResponse response, boolean filterSeen) {
		if (activity != null && response != null) {
			NotificationHelper.showNewsNotifications(activity, response, filterSeen);
		}
	}
}
