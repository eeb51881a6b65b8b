/*
 * Tumblr login screen shown as a pager fragment, with email and password fields, where each login
 * step is handed to a helper class. A login click runs TumblrLoginTask in the background. On
 * success, TumblrBlogLookupCallback fetches the user's blogs and either takes the only blog or
 * shows a picker whose answer returns through onResult. loginWithBlog then saves the blog name and
 * runs OAuthLoginTask, whose callback sends OK and closes the screen. The helpers read and write
 * this fragment's views, task fields and progress dialog directly. onDestroyView cancels every
 * stored task.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelvazo.common.task.AsyncTaskBase;
import com.pelvazo.common.network.task.AbstractNetworkDataTask;
import com.pelvazo.common.tumblr.UserInfoResult;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.model.ProfileNames;
import com.pelvazo.common.twapi.task.OAuthLoginTask;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.android.viewpager.ResultCallback;
import com.pelvazo.lyricplayer.android.views.TouchEnableEditText;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

public class TumblrLoginActivity extends AbsDialogFragment implements ResultCallback {
	/**
	 * These fields are package-visible so the helper classes can read the inputs, replace the
	 * stored tasks and close the progress dialog.
	 */
	TouchEnableEditText emailField;
	TouchEnableEditText passwordField;
	Button loginButton;
	private Button cancelButton;
	ProgressDialog progressDialog;
	AsyncTaskBase<Void, Void, Integer> loginTask;
	AsyncTask<Void, Void, UserInfoResult> blogLookupTask;

	private AbstractNetworkDataTask<ProfileNames, ApiResult<ProfileNames>> networkTask;

	/**
	 * This listener is attached to the progress dialog, so cancelling the dialog re-enables the
	 * login button.
	 */
	DialogInterface.OnCancelListener cancelListener = new TumblrCancelListener(this);

	/**
	 * Lets the helper classes of this package continue the login with the given blog.
	 */
	static void chooseBlog(TumblrLoginActivity activity, String blogName) {
		activity.loginWithBlog(blogName);
	}

	/**
	 * Lets the helper classes of this package report a successful login.
	 */
	static void sendSuccess(TumblrLoginActivity activity) {
		activity.sendResultCode(Activity.RESULT_OK);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Layouts.tumblr_login_activity, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Cancelled is the default result; only sendSuccess, which is reached from the OAuth
		// callback, replaces it with OK.
		this.sendResultCode(Activity.RESULT_CANCELED);

		this.emailField = (TouchEnableEditText) this.findViewById(IdRes.user_email);
		this.passwordField = (TouchEnableEditText) this.findViewById(IdRes.user_password);

		this.passwordField.setTypeface(Typeface.DEFAULT);

		this.loginButton = (Button) this.findViewById(IdRes.user_login);
		this.cancelButton = (Button) this.findViewById(IdRes.user_login_cancel);

		// The register, cancel and login buttons each get a helper listener that holds this
		// fragment.
		ViewUtils.setOnClickListener(this.findViewById(IdRes.tumblr_register), new TumblrRegisterClickListener(this));
		ViewUtils.setOnClickListener(this.cancelButton, new TumblrCancelClickListener(this));
		ViewUtils.setOnClickListener(this.loginButton, new TumblrLoginClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The login click disables the button, so it is enabled again on resume. The null check
		// covers the case where the views were not found yet.
		if (this.loginButton != null) {
			this.loginButton.setEnabled(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Each of the three tasks may still be pending when the views go away, so any that were
		// started are cancelled here.
		if (this.loginTask != null) {
			this.loginTask.cancel();
		}
		if (this.blogLookupTask != null) {
			this.blogLookupTask.cancel(true);
		}
		if (this.networkTask != null) {
			this.networkTask.cancel();
		}
	}

	/**
	 * The argument is a string resource id used as the message, not a numeric error code.
	 */
	protected final void showErrorMessage(int errorCode) {
		new AlertDialog.Builder(this.getActivity()).setMessage(errorCode)
				.setTitle(StringResources.pelvazo).setCancelable(true)
				.setNegativeButton(StringResources.ok, null).create().show();
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return TwAnalyticScreen.TUMBLR_LOGIN;
	}

	@Override
	public final void onResult(int requestCode, int resultCode, Bundle data) {
		// Request code 1 matches the picker shown by TumblrBlogLookupCallback. A non-OK result or
		// any other code is ignored.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			final String blogName = data.getString("key_blog_name_chosen");
			this.loginWithBlog(blogName);
		}
	}

	private void loginWithBlog(final String blogName) {
		// The blog name is saved before the network call starts, so it stays stored even if that
		// login fails.
		this.getPreferenceTools().setTumblrBlogName(blogName);
		// Only one OAuth login is kept; an earlier one is cancelled before a new one replaces it.
		if (this.networkTask != null) {
			this.networkTask.cancel();
		}
		OAuthLoginTask oauthLoginTask = new OAuthLoginTask(new TumblrLoginCallback(this),
				((MainTabbedActivity) this.getActivity()).getTwApiClient(), blogName);

		this.networkTask = oauthLoginTask.start();
	}
}
