/*
 * Runs the Tumblr credential login off the main thread and branches on the integer code it
 * returns. Code 0 starts the blog lookup and keeps the progress dialog open for the next step.
 * Code 7 shows a wrong-credentials error, and any other code shows a communications error; both
 * error cases close the progress dialog. A cancelled task does nothing.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import com.pelvazo.common.task.AsyncTaskBase;
import com.pelvazo.common.oauth.credentials.OAuthCredentials;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.resources.StringResources;

final class TumblrLoginTask extends AsyncTaskBase<Void, Void, Integer> {

	final TumblrLoginActivity activity;
	final OAuthCredentials session;
	final String email;
	final String password;
	final PelvaZoProtocol api;

	TumblrLoginTask(TumblrLoginActivity tumblrLoginActivity,
			OAuthCredentials credentials, String email, String password, PelvaZoProtocol api) {
		this.activity = tumblrLoginActivity;
		this.session = credentials;
		this.email = email;
		this.password = password;
		this.api = api;
	}

	@Override
	protected final void onPostExecute(Integer result) {
		if (!isTaskCancelled()) {
			switch (result) {
			// wrong credentials
			case 7:
				this.activity.showErrorMessage(StringResources.wrong_credentials);
				this.activity.progressDialog.cancel();
				break;

			// success
			case 0:
				// The lookup task is stored on the fragment so onDestroyView can cancel it. The
				// progress dialog stays up until the OAuth callback's onFinish cancels it.
				this.activity.blogLookupTask = new TumblrBlogLookupCallback(this, ((MainTabbedActivity) this.activity.getActivity()).getImageLoader()).start(new Void[0]);
				break;

			default:
				this.activity.showErrorMessage(StringResources.communications_error);
				this.activity.progressDialog.cancel();
				break;
			}
		}
	}

	@Override
	protected final Integer doInBackground(Void[] params) {
		// Returns the raw code from the credentials login, which onPostExecute maps to an outcome.
		return this.session.login(this.email, this.password, this.api);
	}
}
