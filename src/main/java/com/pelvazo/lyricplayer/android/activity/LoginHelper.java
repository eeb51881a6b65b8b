/*
 * Starts the login flow for the main activity and carries out what should follow it. Every login
 * entry point funnels into startLogin, which stores an optional AfterLoginAction, shows a
 * LoginDialogFragment and records analytics. onLoginComplete then either, for a logged-in user,
 * tags analytics, starts an OAuthLoginTask whose result LoginNetworkCallback stores, and runs the
 * stored action once, or offers a retry or cancel dialog. saveState and restoreState keep the
 * pending action across activity recreation through a Parcelable bundle entry.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelvazo.common.dialog.DialogBuilder;
import com.pelvazo.common.network.task.AbstractNetworkDataTask;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.model.ProfileNames;
import com.pelvazo.common.twapi.task.OAuthLoginTask;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.common.dialog.LoginDialogFragment;
import com.pelvazo.lyricplayer.android.common.dialog.AppAlertDialog;
import com.pelvazo.lyricplayer.android.fragments.AnalyticsScreenProvider;
import com.pelvazo.lyricplayer.resources.StringResources;

public class LoginHelper {
	
	private static final String TAG = LoginHelper.class.getSimpleName();
	/**
	 * Built from the simple class name, giving the key "LoginHelper.after_login_action".
	 */
	private static final String AFTER_LOGIN_KEY = TAG + ".after_login_action";

	MainTabbedActivity activity;
	/**
	 * Package-private so the retry and cancel runnables can reuse or clear it.
	 */
	AfterLoginAction afterLoginAction;
	/**
	 * Keeps the latest profile request so a newer login can cancel it.
	 */
	private AbstractNetworkDataTask<ProfileNames, ApiResult<ProfileNames>> pendingRequest;
	
	public LoginHelper(MainTabbedActivity activity) {
		this.activity = activity;
	}
	
	public final void restoreState(Bundle state) {
		if(state != null) {
			// When the key is absent getParcelable returns null, which clears any action held
			// before.
			afterLoginAction = state.getParcelable(AFTER_LOGIN_KEY);
        }
    }
	
	public final void saveState(Bundle outState) {
		// Nothing is written without an action, which restoreState reads back as null.
		if(afterLoginAction != null) {
	    	outState.putParcelable(AFTER_LOGIN_KEY, afterLoginAction);
		}
	}
	
	public final void login(Fragment requestFrom) {
		startLogin(requestFrom, null, 0);
	}
	
	// the screens ask for the login under these names as well
	public final void requestLogin(Fragment requestFrom) {
		login(requestFrom);
	}

	public final void showLogin(Fragment requestFrom) {
		login(requestFrom);
	}

	/**
	 * The server refused the user's token: the user is signed out and asked to log in again.
	 */
	public final void onTokenInvalid(Fragment requestFrom) {
		activity.logOutUser();
		// The user is logged out before the dialog opens, so login starts from a signed-out state.
		login(requestFrom);
	}

	public final void handleInvalidToken(Fragment requestFrom) {
		onTokenInvalid(requestFrom);
	}

	public final void requestReauth(Fragment requestFrom) {
		onTokenInvalid(requestFrom);
	}

	public final void loginWithAction(Fragment requestFrom, AfterLoginAction afterLogin) {
		startLogin(requestFrom, afterLogin, 0);
	}
	
	public final void loginForResult(Fragment requestFrom) {
		// Request code 2 routes the dialog through showFragmentForResult so requestFrom receives
		// the result; the other entry points pass 0 and take the plain show path.
		startLogin(requestFrom, null, 2);
	}
	
	private void startLogin(Fragment requestFrom, AfterLoginAction afterLogin, int requestCode) {
		new StringBuilder("LoginHelper::login ").append(requestFrom);
		// Replaces any earlier pending action; login() passes null and so discards one.
		this.afterLoginAction = afterLogin;
	    LoginDialogFragment fragment = new LoginDialogFragment();
	    // Fragments that are not AnalyticsScreenProvider give the dialog a null screen name.
	    fragment.setRequestFrom(requestFrom instanceof AnalyticsScreenProvider ? ((AnalyticsScreenProvider) requestFrom).getAnalyticsScreen() : null);
	    
	    if( requestCode > 0 ) {
	    	activity.getViewPagerManager().showFragmentForResult(fragment, requestFrom, requestCode);
	    } else {
	    	activity.getViewPagerManager().showFragment(fragment);
	    }
	    activity.getAnalytics().trackEventName("Sign in start");
	}
	
	public final void onLoginComplete() {
		if (activity.getUserAccount().isLoggedIn()) {
            final PelvaZoAnalytics analytics = activity.getAnalytics();
            analytics.setCustomDimension(1, "Yes");
            analytics.trackEventName("Sign in successful");

            analytics.setUuid(activity.getUserAccount().getUuid());

            // Cancelling the earlier request keeps two profile fetches from both writing names.
            if (pendingRequest != null) {
                pendingRequest.cancel();
            }
            pendingRequest = new OAuthLoginTask(new LoginNetworkCallback(this), activity.getTwApiClient()).start();

            if (afterLoginAction != null) {
                new StringBuilder("LoginHelper::processAfterLoginFragment process ").append(afterLoginAction);
                afterLoginAction.execute(activity);
                // Cleared after execute so the action runs only once per stored value.
                afterLoginAction = null;
            }
        } else {
            final DialogBuilder dialog = new DialogBuilder(new AppAlertDialog(activity));
            dialog.setMessageRes(StringResources.login_cancel_dialog);
            // Retry reuses the stored action, while cancel discards it.
            dialog.setPositiveButton(StringResources.login, new LoginRetryRunnable(this));
            dialog.setNegativeButton(StringResources.no_thanks, new LoginCancelRunnable(this));
            dialog.show();
        }
	}
}
