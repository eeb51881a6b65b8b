/*
 * When the login progress dialog is cancelled, this re-enables the login button that the login
 * click disabled, provided the button exists.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.content.DialogInterface;

final class TumblrCancelListener implements DialogInterface.OnCancelListener {

	final TumblrLoginActivity owner;

	TumblrCancelListener(TumblrLoginActivity tumblrLoginActivity) {
		this.owner = tumblrLoginActivity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (this.owner.loginButton != null) {
			this.owner.loginButton.setEnabled(true);
		}
	}
}
