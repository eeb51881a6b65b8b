/*
 * Handles a click on the network-error retry button. It removes the error view from the fragment's
 * root view, calls onRetry, shows the progress zone again and asks the root to redraw.
 */
package com.pelvazo.lyricplayer.android.fragments;

import android.view.View;
import android.view.ViewGroup;

final class NetworkRetryListener implements View.OnClickListener {

	final AbsNetworkErrorListFragment fragment;
	NetworkRetryListener(AbsNetworkErrorListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
		
		((ViewGroup)fragment.getView()).removeView(fragment.errorView);
		fragment.onRetry();
		fragment.setProgressVisible(true);
		fragment.getView().invalidate();
	}
}
