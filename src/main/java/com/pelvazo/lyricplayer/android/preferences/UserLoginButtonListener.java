/*
 * Starts a login when both fields have text. It disables the clicked button, hides the keyboard,
 * shows a cancelable progress dialog, resets the cancelled flag, logs out any current user and
 * calls authenticate with a LoginDoneRunnable to run afterwards. If either field is empty it shows
 * the missing credentials error instead.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.app.ProgressDialog;
import android.view.View;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.StringUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.resources.StringResources;

final class UserLoginButtonListener implements View.OnClickListener {
    final UserLoginActivity activity;
    UserLoginButtonListener(UserLoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
    	// Perform login
    	if ( StringUtils.isNotEmpty( activity.emailField.getEditableText().toString())
                && StringUtils.isNotEmpty( activity.passwordField.getEditableText().toString())) {
        	// The button stays disabled until LoginButtonEnabler, LoginCancelListener or onResume
        	// re-enables it.
        	v.setEnabled(false);
        	AndroidUtils.hideKeyboard(activity.getActivity());
        
        	// display a progress dialog
        	activity.progressDialog = ProgressDialog.show(activity.getActivity(), null, activity.getString(StringResources.logging_in), true, true,
        		activity.cancelListener);
        	
        	//this is a loading dialog, so don't allow exiting by clicking on it
        	activity.progressDialog.setCanceledOnTouchOutside(false);
        	      	
        	//not set yet
        	activity.cancelled = false; 
        	
        	String email = activity.emailField.getEditableText().toString();
        	String password = activity.passwordField.getEditableText().toString();
            
            // log out any previous user before logging in
            ((MainTabbedActivity) activity.getActivity()).logOutUser();
            
        	// log user in
            ((MainTabbedActivity) activity.getActivity()).getTwApiClient()
                .authenticate(null, email, password, false, new LoginDoneRunnable(activity));
        } else {
           activity.showErrorDialog(StringResources.login_no_credentials);
        }
    }
}
