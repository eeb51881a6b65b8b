/*
 * Cancel button of the Tumblr login screen: it hides the soft keyboard, then removes the login
 * fragment from the pager.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.view.View;

import com.pelvazo.common.AndroidUtils;

final class TumblrCancelClickListener implements View.OnClickListener {

	final TumblrLoginActivity owner;

	TumblrCancelClickListener(TumblrLoginActivity tumblrLoginActivity) {
		this.owner = tumblrLoginActivity;
	}

	@Override
	public final void onClick(View v) {
		AndroidUtils.hideKeyboard(this.owner.getActivity());
		this.owner.removeFromPager();
	}
}
