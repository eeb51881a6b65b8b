/*
 * Receives the two actions an email search row reports: choosing a result, and asking to follow it
 * along with the row's view.
 */
package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.common.discover.EmailSearchResult;
import com.pelvazo.lyricplayer.android.views.EmailSearchItemView;

public interface EmailSearchResultListener {
	public void onResultSelected(EmailSearchResult result);
	public void onFollowRequested(EmailSearchItemView view, EmailSearchResult result);
}
