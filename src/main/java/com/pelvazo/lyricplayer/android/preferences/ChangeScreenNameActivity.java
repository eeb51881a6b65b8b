/*
 * Lets the user change their handle, with a validity check that a pending submit can wait on. The
 * state is a set of shared flags. checkPending marks a check still running, handleValid holds the
 * last result, and submitPending means a submit is waiting for that result. progressCancelled and
 * paused guard the progress dialog. The static methods take the fragment as an argument and read
 * or set those fields. The static submitHandle picks one of three cases: submit now, reject now,
 * or show progress and re-run the check after 750 ms. onHandleChecked then either resumes the
 * submit through the instance submitHandle or reports the handle as invalid. onDestroyView cancels
 * both tasks and any queued check.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.twapi.task.AccountTask;
import com.pelvazo.common.twapi.task.ProfileByHandleTask;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.android.views.LoginHandleValidationView;
import com.pelvazo.lyricplayer.android.views.TouchEnableEditText;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

public class ChangeScreenNameActivity extends AbsDialogFragment {
    LoginHandleValidationView validIndicator;
    ProfileByHandleTask pendingTask;
    /**
     * Starts true in onCreate, so a submit made before any check result waits instead of using a
     * stale handleValid.
     */
    boolean checkPending;
    Handler handler;
    boolean handleValid;
    String screenName;
    ProgressDialog progressDialog;
    /**
     * Mirrors onPause/onResume; while true, a rejected check leaves the progress dialog
     * undismissed.
     */
    boolean paused;
    /**
     * Set when the user cancels the progress dialog; a valid check result then no longer resumes
     * the waiting submit.
     */
    boolean progressCancelled;
    AccountTask task;
    /**
     * True only between a submit made during a pending check and the next onHandleChecked.
     */
    boolean submitPending;

    static void sendOkResult(ChangeScreenNameActivity activity, Bundle bundle) {
        activity.sendResult(Activity.RESULT_OK, bundle);
    }

    // Updates the indicator with the result of a handle check and continues a waiting submit.
    static void onHandleChecked(ChangeScreenNameActivity activity, boolean valid) {
        if (valid) {
            activity.validIndicator.showAccept();
            activity.validIndicator.setVisibility(View.VISIBLE);
            activity.handleValid = true;
            activity.checkPending = false;
            // A valid result continues the submit only if it was waiting and its progress dialog
            // was not cancelled.
            if (activity.submitPending && !activity.progressCancelled) {
                activity.submitPending = false;
                activity.submitHandle();
            }
        } else {
            activity.validIndicator.showReject();
            activity.validIndicator.setVisibility(View.VISIBLE);
            activity.handleValid = false;
            activity.checkPending = false;
            // Clears submitPending and dismisses progress only when a submit was waiting; a plain
            // typing check just updates the indicator.
            if (activity.submitPending) {
                new AlertDialog.Builder(activity.getActivity()).setMessage(StringResources.handle_invalid)
                        .setNegativeButton(StringResources.ok, null).create().show();
                activity.submitPending = false;
                if (activity.progressDialog != null && !activity.paused) {
                    activity.progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Always returns true after setting the flag.
     */
    static boolean markCheckPending(ChangeScreenNameActivity activity) {
        activity.checkPending = true;
        return true;
    }

    // Submits the handle now, or waits for a running check to finish first.
    static void submitHandle(ChangeScreenNameActivity activity) {
        if (activity.screenName != null) {
            new StringBuilder("CreateScreenNameActivity:  Checking this screen name: ").append(activity.screenName);
        }
        // Case 1: the check has finished and accepted the handle, so show progress and send the
        // edit now.
        if (activity.handleValid && !activity.checkPending) {
            activity.progressCancelled = false;
            activity.progressDialog = ProgressDialog.show(activity.getActivity(), null,
                    activity.getString(StringResources.changing_handle), true, true, activity.cancelListener);
            activity.submitHandle();
        } else if (!activity.checkPending) {
            new AlertDialog.Builder(activity.getActivity()).setMessage(StringResources.handle_invalid)
                    .setNegativeButton(StringResources.ok, null).create().show();
        } else if (activity.checkPending && StringUtils.isNotEmpty(activity.screenName)) {
            activity.progressCancelled = false;
            activity.progressDialog = ProgressDialog.show(activity.getActivity(), null,
                    activity.getString(StringResources.changing_handle), true, true, activity.cancelListener);
            activity.submitPending = true;
            // Removing before posting keeps at most one queued check, so repeated taps don't pile
            // up runnables.
            activity.handler.removeCallbacks(activity.checkRunnable);
            activity.handler.postDelayed(activity.checkRunnable, 750L);
        }
    }

    static boolean markProgressCancelled(ChangeScreenNameActivity activity) {
        activity.progressCancelled = true;
        return true;
    }

    static MainTabbedActivity getMainActivity(ChangeScreenNameActivity activity) {
        return (MainTabbedActivity) activity.getActivity();
    }

    static Context getActivityContext(ChangeScreenNameActivity activity) {
        return activity.getActivity();
    }

    /**
     * Always returns null.
     */
    static AccountTask clearTask(ChangeScreenNameActivity activity) {
        activity.task = null;
        return null;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelled stands as the result unless sendOkResult later replaces it.
        sendResultCode(Activity.RESULT_CANCELED);
        handler = new Handler(); 
        // No check has run yet, so submits must wait for the first result.
        checkPending = true;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.enter_handle_activity, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        Button v = (Button)findViewById(IdRes.user_login);
        TouchEnableEditText editText = (TouchEnableEditText)findViewById(IdRes.screen_name);
        validIndicator = (LoginHandleValidationView)findViewById(IdRes.valid_indicator);
        // The indicator stays hidden until onHandleChecked reports the first result.
        validIndicator.setVisibility(View.GONE);
        
        editText.setOnTextChangedListener(new HandleTextWatcher(this));        
        ViewUtils.bindClickListener(v, new ChangeNameClickListener(this));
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
    }
    
    @Override
    public void onDestroyView() {    
        // Cancelling here keeps late task results and the delayed check from touching views that
        // are being torn down.
        if (pendingTask != null){
            pendingTask.cancel();
            pendingTask = null;
        }
        
        handler.removeCallbacks(checkRunnable);
        
        if (task != null) {
            task.cancel();
            task = null;
        }
                
        super.onDestroyView();
    }
    
    /**
     * Built during construction with this fragment, so it exists before onCreate creates the
     * handler it is posted on.
     */
    Runnable checkRunnable = new ChangeNameRunnable(this);
    
    DialogInterface.OnCancelListener cancelListener = new ChangeNameCancelListener(this);
    
    /**
     * Cancels any earlier edit request so only one runs at a time, then sends the current
     * screenName.
     */
    final void submitHandle() {
        if (task != null) {
           task.cancel();
        }
        
        task = new AccountTask(new ChangeNameCallback(this), ((MainTabbedActivity)getActivity()).getTwApiClient());
        task.editHandle(screenName);        
    }
    
    DialogInterface.OnClickListener clickListener = new ChangeNameDialogOkListener(this);

    @Override
    public final TwAnalyticScreen getAnalyticsScreen() {
        return TwAnalyticScreen.CHANGE_SCREEN_NAME;
    }

}
