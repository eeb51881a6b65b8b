/*
 * Opens the sign-up page in the browser when its view is tapped: the keyboard of the owner's
 * activity is hidden first, then the owner starts a view intent for the page, so the browser opens
 * on top of the owner's screen.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelvazo.common.AndroidUtils;

/**
 * Opens Tumblr's sign-up page in the browser, for users without a Tumblr account.
 */
final class TumblrRegisterClickListener implements View.OnClickListener {

	private static final String REGISTER_URL = "https://www.tumblr.com/register";

	final TumblrLoginActivity owner;

	TumblrRegisterClickListener(TumblrLoginActivity tumblrLoginActivity) {
		this.owner = tumblrLoginActivity;
	}

	@Override
	public final void onClick(View v) {
		AndroidUtils.hideKeyboard(this.owner.getActivity());
		this.owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(REGISTER_URL)));
	}
}
