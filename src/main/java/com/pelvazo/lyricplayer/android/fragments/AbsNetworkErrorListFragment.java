/*
 * Base list fragment that can swap its progress zone for a network-error view. The error view is
 * inflated once and reused. Its retry button is wired to NetworkRetryListener, which removes the
 * view and calls the subclass's onRetry.
 */
package com.pelvazo.lyricplayer.android.fragments;

import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;

public abstract class AbsNetworkErrorListFragment extends AbsListFragment {

	View errorView;

	public final void showError(){
		setProgressVisible(false);

		if( null == errorView ) {
			errorView = getLayoutInflater(null).inflate(Layouts.network_error, null);
		}
		// A view that already has a parent cannot be added again, so a reused error view is
		// detached first.
		if( null != errorView.getParent() ) {
			((ViewGroup)errorView.getParent()).removeView(errorView);
		}
		((ViewGroup)getView()).addView(errorView);

		ViewUtils.setOnClickListener(errorView.findViewById(IdRes.network_retry_button),
				new NetworkRetryListener(this));
	}

	public final void setProgressVisible(boolean visible) {
		View progressZone = findView(IdRes.progress_zone);
		// If the layout has no progress zone, this does nothing. INVISIBLE keeps the zone's space
		// in the layout.
		if( null != progressZone )
			progressZone.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	protected abstract void onRetry();
}
