/*
 * Handles a tap on a user search row by handing the row view's current data to the listener's
 * onResultSelected.
 */
package com.pelvazo.lyricplayer.android.views;

import android.view.View;

import com.pelvazo.lyricplayer.android.listeners.EmailSearchResultListener;
import com.pelvazo.lyricplayer.android.listeners.EmailSearchResultsAdapter;

/**
 * A tap on a user search row: the listener opens the row's user.
 */
final class EmailSearchItemClickListener implements View.OnClickListener {
	final EmailSearchItemView view;
	final EmailSearchResultListener listener;
	final EmailSearchResultsAdapter adapter;

	/**
	 * Keeps the row view rather than its data, so a tap reports whatever the row holds at click
	 * time, even after the view is rebound to another result.
	 */
	EmailSearchItemClickListener(EmailSearchItemView view, EmailSearchResultListener listener, EmailSearchResultsAdapter adapter) {
		this.view = view;
		this.listener = listener;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// A row with no data yet ignores the tap, so the listener is never called with null.
		if (view.data != null) {
			listener.onResultSelected(view.data);
		}
	}
}
