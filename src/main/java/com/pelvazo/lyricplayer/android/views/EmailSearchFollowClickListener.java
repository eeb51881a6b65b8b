package com.pelvazo.lyricplayer.android.views;

import android.view.View;

import com.pelvazo.lyricplayer.android.listeners.EmailSearchResultListener;
import com.pelvazo.lyricplayer.android.listeners.EmailSearchResultsAdapter;

/**
 * The follow button of a user search row: asks the listener to follow or unfollow the row's user.
 */
final class EmailSearchFollowClickListener implements View.OnClickListener {
	final EmailSearchItemView view;
	final EmailSearchResultListener listener;
	final EmailSearchResultsAdapter adapter;

	EmailSearchFollowClickListener(EmailSearchItemView view, EmailSearchResultListener listener, EmailSearchResultsAdapter adapter) {
		this.view = view;
		this.listener = listener;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		if (view.data != null) {
			listener.onFollowRequested(view, view.data);
		}
	}
}
