/*
 * Login page that finds the email, password, login and cancel views and wires the buttons to
 * UserLoginButtonListener and UserLoginCancelListener. It reports RESULT_CANCELED until a later
 * step sends RESULT_OK. Its package-private fields are shared with those listeners and with
 * LoginDoneRunnable and LoginResultCallback, which run the authentication and finish the page. It
 * also receives the result of the EnterInfoActivity page started with request code 1, and keeps
 * paused and cancelled flags that later callbacks read.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.android.viewpager.ResultCallback;
import com.pelvazo.lyricplayer.android.views.TouchEnableEditText;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * Shows the login fields, and then validates on pelvazo
 */
public class UserLoginActivity extends AbsDialogFragment implements ResultCallback {
	TouchEnableEditText emailField;
	TouchEnableEditText passwordField;
	
	Button loginButton;
	private Button cancelButton;
	
	private volatile int layoutId = 0;
	
	ProgressDialog progressDialog;
	
	private volatile boolean showProgress = false;
	/**
	 * Set in onPause and cleared in onResume. While it is true, error dialogs are not shown and
	 * LoginDoneRunnable does not re-enable the login button.
	 */
	volatile boolean paused;
	/**
	 * Reset to false by each login click and set by LoginCancelListener; LoginDoneRunnable logs
	 * the user out when it is true.
	 */
	volatile boolean cancelled;
	
	/**
	 * Passed to the progress dialog created on login, so cancelling that dialog marks the login
	 * cancelled.
	 */
	DialogInterface.OnCancelListener cancelListener = new LoginCancelListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Layouts.login_activity, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Sending RESULT_CANCELED first makes it the result unless a later success overrides it
		// with RESULT_OK.
		sendResultCode(Activity.RESULT_CANCELED);
			
		emailField = (TouchEnableEditText) findViewById(IdRes.user_email);
        passwordField = (TouchEnableEditText) findViewById(IdRes.user_password);
        
        passwordField.setTypeface(Typeface.DEFAULT);
        
        loginButton = (Button) findViewById(IdRes.user_login);
        cancelButton = (Button) findViewById(IdRes.user_login_cancel);
            
        //--- restore state ---
		layoutId = 0;
		
		//check if we need to resume a progress
        if (savedInstanceState != null) {
        	layoutId = savedInstanceState.getInt("layout_id", layoutId);
        	showProgress = savedInstanceState.getBoolean("show_progress", showProgress);
        }
        
        ViewUtils.setClickListener(cancelButton, new UserLoginCancelListener(this));
        ViewUtils.setClickListener(loginButton, new UserLoginButtonListener(this));
        
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		paused = false;
	
		if (loginButton != null) {
			// Resuming always re-enables the login button, even if a login is still running.
			loginButton.setEnabled(true);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		//report our layout
		outState.putInt("layout_id", layoutId);
		outState.putBoolean("show_progress", showProgress);
	}
	
	
	@Override
	public final TwAnalyticScreen getAnalyticsScreen() {
		return null;
	}

    @Override
    public final void onResult(final int requestCode, final int resultCode, final Bundle data) {
        // Request code 1 comes from LoginDoneRunnable opening EnterInfoActivity; other codes are
        // ignored.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                //--- account created ---
                //successfully logged in! finish
                Toast.makeText(getActivity(),
                    StringResources.welcome_to_pelvazo,
                    Toast.LENGTH_LONG).show();
                
                sendResultCode(Activity.RESULT_OK);
                removeFromPager();

            //account creation failed, cancelled
            } else {
                //log out - go back to pre-logged in state!
                ((MainTabbedActivity) getActivity()).logOutUser();
                removeFromPager();
            }
        } //login account
    }
    
	/**
	 * Shows a generic alert dialog
	 * @param error
	 */
	protected final void showErrorDialog(int error) {
		// Skipped while paused, so an error reported during that time is dropped, not queued.
		if (paused==false) {
			AlertDialog alert = new AlertDialog.Builder(getActivity())
			.setMessage(error)
			.setTitle(StringResources.pelvazo)
			.setCancelable(true)
			.setNegativeButton(StringResources.ok, null)
			.create();
			
			alert.show();
		}
	}
	
}
