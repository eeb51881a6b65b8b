/*
 * Starts a Twitter social login when the login dialog's button is clicked. The host activity is
 * prepared for social login first, and then a social login dialog is shown through the pager.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.view.View;

import com.pelvazo.common.SocialProvider;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

final class TwitterLoginClickListener implements View.OnClickListener {

	final LoginDialogFragment fragment;

	TwitterLoginClickListener(final LoginDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		((MainTabbedActivity) this.fragment.getActivity()).prepareSocialLogin();
		final LoginSocialDialog socialDialog = new LoginSocialDialog();
		socialDialog.setLoginArguments(SocialProvider.TWITTER.getValue(), null);
		// The login fragment is passed as the result target with request code 1, so the social
		// dialog's outcome is tied to that fragment.
		this.fragment.getPagerController().showForResult(socialDialog, this.fragment, 1);
	}
}
