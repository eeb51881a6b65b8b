/*
 * Receives the Tumblr user info fetched after the credential login and decides how a blog is
 * chosen. With exactly one blog, the login continues with that blog directly. With several blogs,
 * TumblrBlogPickerDialog is shown for request code 1, and the login fragment's onResult continues
 * from the pick. A cancelled task, a failed lookup or an empty blog list leads to nothing further.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import com.pelvazo.common.oauth.credentials.OAuthCredentials;
import com.pelvazo.common.tumblr.UserInfoResult;
import com.pelvazo.common.tumblr.UserInfoTask;
import com.pelvazo.lyricplayer.resources.StringResources;

final class TumblrBlogLookupCallback extends UserInfoTask {

	final TumblrLoginTask parentTask;

	TumblrBlogLookupCallback(TumblrLoginTask tumblrLoginTask, OAuthCredentials credentials) {
		super(credentials);
		this.parentTask = tumblrLoginTask;
	}

	@Override
	protected final void onResult(UserInfoResult result) {
		final UserInfoResult realResult = result;

		if (!this.isTaskCancelled() && realResult.success && !realResult.blogNames.isEmpty()) {
			if (realResult.blogNames.size() == 1) {
				try {
					TumblrLoginActivity.chooseBlog(this.parentTask.activity, realResult.blogNames.get(0));
				} catch (Exception ex) {
					this.parentTask.activity.showErrorMessage(StringResources.communications_error);
				}
			} else {
				final TumblrBlogPickerDialog dialog = new TumblrBlogPickerDialog();
				dialog.setBlogNames(realResult.blogNames);
				this.parentTask.activity.getPagerController().showForResult(dialog, this.parentTask.activity, 1);
			}
		}
	}

}
