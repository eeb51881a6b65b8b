/*
 * Creates an account from an email and password, then confirms the login. createAccount shows a
 * progress dialog, hides the keyboard and starts AccountTask.loginEmail with a callback that holds
 * the credentials. logIn authenticates through the API client with a CreateAccountRefreshRunnable.
 * onLoginFinished checks LocalUserAccount: if logged in, it toasts, sends OK and leaves the pager;
 * otherwise it shows a communications error. Email, password and two flags survive recreation
 * through the saved-state bundle. onDestroy cancels any running create task.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvazo.common.twapi.task.AccountTask;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.Locale;

public class CreateAccountActivity extends AbsDialogFragment {

    ProgressDialog progressDialog;
    AccountTask createTask;
    View.OnClickListener submitClickListener;
   
    android.widget.EditText emailField;
    android.widget.EditText passwordField;
    private Button cancelButton;
    /**
     * Written to and restored from the saved-state bundle under "ACCT_CREATED".
     */
    private volatile boolean accountCreated; 
    /**
     * Saved under both "INFO_STRING" and "info_string"; only "info_string" is read back on
     * restore.
     */
    private int infoStringId;
    
    public CreateAccountActivity() {
        infoStringId = 0;
        submitClickListener = new CreateAccountSubmitListener(this);
    }

    /**
     * Passes null as the first argument and false as the fourth, with the refresh runnable as the
     * completion hook.
     */
    static void logIn(CreateAccountActivity activity, String email, String password) {
        ((MainTabbedActivity) activity.getActivity()).getTwApiClient().authenticate(null, email, password, false,
                new CreateAccountRefreshRunnable(activity));
    }

    // Returns true when the field holds no text.
    static boolean isFieldEmpty(EditText text) {
        // A null field counts as empty. For example, "" gives true and "a" gives false.
        boolean empty = true;
        if (text != null) {
            new StringBuilder("Validating this text: ").append(text.getText().toString());
            if (text.getText() != null && text.getText().toString() != null && text.getText().toString().length() > 0) {
                empty = false;
            }
        }
        return empty;
    }

    static void createAccount(CreateAccountActivity activity) {
        // ActivityManager.isUserAMonkey is true under the monkey UI exerciser; in that case no
        // dialog is shown and no request is sent.
        if (!ActivityManager.isUserAMonkey()) {
            activity.progressDialog = ProgressDialog.show(activity.getActivity(), null,
                    activity.getString(StringResources.create_account_creating, Boolean.valueOf(true),
                    Boolean.valueOf(false)));
            ((MainTabbedActivity) activity.getActivity()).hideKeyboard();
            // The email is lowercased with the root locale, and this lowercased value is what
            // the callback gets. The password is kept exactly as typed.
            String email = activity.emailField.getText().toString().toLowerCase(Locale.ROOT);
            String password = activity.passwordField.getText().toString();
            // Cancels an earlier create request so a second tap leaves only one task, and one
            // callback, active.
            if (activity.createTask != null) {
                activity.createTask.cancel();
            }
            activity.createTask = new AccountTask(new CreateAccountCallback(activity, email, password),
                    ((MainTabbedActivity) activity.getActivity()).getTwApiClient());
            activity.createTask.loginEmail(email, password);
        }
    }

    /**
     * Always returns null.
     */
    static AccountTask clearTask(CreateAccountActivity activity) {
        activity.createTask = null;
        return null;
    }

    // Closes the screen once the new account is logged in, otherwise reports an error.
    static void onLoginFinished(CreateAccountActivity activity) {
        // The login state is read with the application context, which does not depend on this
        // fragment's view.
        if (!new LocalUserAccount(activity.getActivity().getApplicationContext()).isLoggedIn()) {
            activity.showCommunicationsError();
        } else if (!activity.isRemoving()) {
            if (activity.progressDialog != null) {
                activity.progressDialog.cancel();
            }
            Toast.makeText(activity.getActivity(), StringResources.account_created, Toast.LENGTH_LONG).show();
            activity.sendResultCode(Activity.RESULT_OK);
            activity.removeFromPager();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.login_activity, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cancelled is the default result until onLoginFinished sends OK.
        sendResultCode(Activity.RESULT_CANCELED);
        
        if (savedInstanceState == null) {
            infoStringId = StringResources.information_request_new_account;
        } else {
            // Falls back to the new-account prompt when the restored bundle lacks the key.
            infoStringId = savedInstanceState.getInt("info_string", StringResources.information_request_new_account);
        }
        
        Button v = (Button)findViewById(IdRes.user_login);
        ViewUtils.bindClickListener(v, submitClickListener);
        v.setText(getString(StringResources.create_account));
        emailField = (EditText)findViewById(IdRes.user_email);
        passwordField = (EditText)findViewById(IdRes.user_password);
        // Forces the password field into the default typeface regardless of what the layout or
        // input type would apply.
        passwordField.setTypeface(Typeface.DEFAULT);
        
        cancelButton = (Button)findViewById(IdRes.user_login_cancel);        
        
        // Only on recreation: restores the typed email and password and the created flag.
        if (savedInstanceState != null){
            emailField.setText(savedInstanceState.getString("EMAIL"));
            passwordField.setText(savedInstanceState.getString("PWD1"));
            
            accountCreated = savedInstanceState.getBoolean("ACCT_CREATED", false);
        }
        
        ViewUtils.bindClickListener(cancelButton, new CreateAccountCancelListener(this));
    }
   
    @Override
    public void onDestroy() {
        if (createTask != null) {         
            createTask.cancel();
            createTask = null;
        }
        
        super.onDestroy();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("INFO_STRING", infoStringId);
        outState.putString("EMAIL", emailField.getText().toString());
        outState.putString("PWD1", passwordField.getText().toString());
        outState.putInt("info_string", infoStringId);
        outState.putBoolean("ACCT_CREATED", accountCreated);     
    }
    
    final void showCommunicationsError() {
        // Nothing is shown once removal has begun.
        if (!isRemoving()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            showErrorDialog(StringResources.communications_error);
        }   
    }
    
    /**
     * Dismisses any progress dialog first, so the error is not hidden behind it.
     */
    protected final void showErrorDialog(int messageId) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        
        new AlertDialog.Builder(getActivity())
               .setMessage(messageId)
               .setTitle(StringResources.pelvazo)
               .setCancelable(true)
               .setNegativeButton(StringResources.ok, null)
               .create().show();
   }

    @Override
    public final TwAnalyticScreen getAnalyticsScreen() {
        return TwAnalyticScreen.CREATE_ACCOUNT;
    }
}
