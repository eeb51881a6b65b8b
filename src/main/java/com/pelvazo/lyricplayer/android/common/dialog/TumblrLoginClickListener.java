/*
 * Starts the Tumblr credential login when both fields contain text. It disables the button, hides
 * the keyboard, shows a cancelable progress dialog, and runs TumblrLoginTask with the credentials
 * object and API client taken from the host activity. If either field is empty, an error message
 * is shown and nothing starts.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.app.ProgressDialog;
import android.view.View;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.oauth.credentials.OAuthCredentials;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.resources.StringResources;

final class TumblrLoginClickListener implements View.OnClickListener {

	final TumblrLoginActivity owner;

	TumblrLoginClickListener(TumblrLoginActivity tumblrLoginActivity) {
		this.owner = tumblrLoginActivity;
	}

	@Override
	public final void onClick(View v) {
		if (StringUtils.isNotEmpty(this.owner.emailField.getEditableText()
				.toString())
				&& StringUtils.isNotEmpty(this.owner.passwordField
						.getEditableText().toString())) {
			// The button stays disabled until the progress dialog is cancelled or the fragment
			// resumes.
			v.setEnabled(false);
			AndroidUtils.hideKeyboard(owner.getActivity());
			// The dialog can be cancelled through the shared cancel listener, but touches outside
			// it are ignored.
			this.owner.progressDialog = ProgressDialog.show(this.owner.getActivity(),
					null, this.owner.getString(StringResources.logging_in), true, true,
					this.owner.cancelListener);
			this.owner.progressDialog.setCanceledOnTouchOutside(false);
			final String email = this.owner.emailField.getEditableText().toString();
			final String password = this.owner.passwordField.getEditableText().toString();
			// The host activity must be a MainTabbedActivity, because the session and the API
			// client are both taken from it.
			final OAuthCredentials session = ((MainTabbedActivity) this.owner.getActivity()).getImageLoader();
			final PelvaZoProtocol api = ((MainTabbedActivity) this.owner.getActivity()).getTwApiClient();
			// A login still running from an earlier click is cancelled, so only the newest task's
			// result is handled.
			if (this.owner.loginTask != null) {
				this.owner.loginTask.cancel();
			}
			this.owner.loginTask = new TumblrLoginTask(owner, session, email, password, api);
			this.owner.loginTask.execute(new Void[0]);
		} else {
			this.owner.showErrorMessage(StringResources.login_no_credentials);
		}
	}
}
