/*
 * Lets a user choose a handle, with a debounced validity check that a pending submit can wait on.
 * Text changes schedule a check 1000 ms after the last edit. If the task runner already holds a
 * value, it fills the field and is checked immediately. handleOkay, checkPending and submitPending
 * are shared by the check result and the submit path. Once a valid check arrives, onHandleChecked
 * runs a waiting submit through submitHandle. The result defaults to cancelled; the static helpers
 * can replace it with OK or FIRST_USER before complete closes the dialog.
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
import android.widget.EditText;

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

public class EnterInfoActivity extends AbsDialogFragment {
        
    TouchEnableEditText handleField;    

    ProgressDialog progressDialog;
    AccountTask handleTask;
    ProfileByHandleTask pendingTask;
    Handler handler;
    
    LoginHandleValidationView validIndicator;
    
    String handle;
    /**
     * The last check result. It is saved under "handle_okay".
     */
    boolean handleOkay = false;
    
    /**
     * Starts true, so nothing counts as checked before the first result.
     */
    boolean checkPending = true;
    boolean submitPending = false;

    View.OnClickListener clickListener;

    public EnterInfoActivity() {
        clickListener = new EnterInfoSubmitClickListener(this);
    }

    /**
     * Closes the dialog and its progress dialog; the result sent last stands (cancelled unless the
     * handle was saved).
     */
    final void complete() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        removeFromPager();
    }

    // Updates the indicator with the result of a handle check and continues a waiting submit.
    static void onHandleChecked(EnterInfoActivity activity, boolean valid) {
        // A valid result clears checkPending and sends any submit that was waiting.
        if (valid) {
            activity.validIndicator.showAccept();
            activity.handleOkay = true;
            activity.checkPending = false;
            if (activity.submitPending) {
                activity.submitPending = false;
                activity.submitHandle();
            }
        } else {
            activity.validIndicator.showReject();
            activity.handleOkay = false;
            // A rejected handle leaves checkPending true rather than marking the check as done.
            activity.checkPending = true;
            if (activity.submitPending) {
                activity.submitPending = false;
                activity.showErrorDialog(StringResources.handle_invalid);
                activity.progressDialog.dismiss();
            }
        }
    }

    // Returns true when the field holds no text.
    static boolean isEmpty(EditText text) {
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

    /**
     * The debounced form: the check runs 1000 ms after this call unless another call comes first.
     */
    static void scheduleDelayedCheck(EnterInfoActivity activity) {
        activity.scheduleHandleCheck(true);
    }

    static Context getActivityContext(EnterInfoActivity activity) {
        return activity.getActivity();
    }

    /**
     * Always returns true after setting the flag.
     */
    static boolean markSubmitPending(EnterInfoActivity activity) {
        activity.submitPending = true;
        return true;
    }

    static Context getHostContext(EnterInfoActivity activity) {
        return activity.getActivity();
    }

    static void sendOkResult(EnterInfoActivity activity) {
        activity.sendResultCode(Activity.RESULT_OK);
    }

    static MainTabbedActivity getMainActivity(EnterInfoActivity activity) {
        return (MainTabbedActivity) activity.getActivity();
    }

    /**
     * RESULT_FIRST_USER is distinct from both OK and CANCELED, so the caller can tell this outcome
     * apart.
     */
    static void sendFirstUserResult(EnterInfoActivity activity) {
        activity.sendResultCode(Activity.RESULT_FIRST_USER);
    }

    /**
     * Always returns null.
     */
    static AccountTask clearHandleTask(EnterInfoActivity activity) {
        activity.handleTask = null;
        return null;
    }

    static MainTabbedActivity getHostActivity(EnterInfoActivity activity) {
        return (MainTabbedActivity) activity.getActivity();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.enter_info_activity, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sendResultCode(Activity.RESULT_CANCELED);
        // Created here rather than in onCreate, so scheduling a check is only valid after
        // onActivityCreated.
        handler = new Handler(); 
        
        View v = findViewById(IdRes.user_login);
        ViewUtils.bindClickListener(v, clickListener);
        handleField = (TouchEnableEditText)findViewById(IdRes.screen_name);
        validIndicator = (LoginHandleValidationView)findViewById(IdRes.valid_indicator);
        // Placeholder until scheduleHandleCheck copies the field text into handle.
        handle = getString(StringResources.username);

        Button cancel = (Button)findViewById(IdRes.user_login_cancel);        
        ViewUtils.bindClickListener(cancel, new EnterInfoClickListener(this));
            
        handleField.setOnTextChangedListener(new EnterInfoTextListener(this));
        
        // A non-empty value from the task runner prefills the field and is checked at once,
        // without the delay.
        String currentHandle = getTaskRunner().getUuid();
        if (StringUtils.isNotEmpty(currentHandle)){
            handleField.setText(currentHandle);
            scheduleHandleCheck(false);
        }        
    }

    
    @Override
    public void onDestroyView() {    
        if (pendingTask != null){
            pendingTask.cancel();
            pendingTask = null;
        }
        
        // Drops a queued delayed check, so it cannot run against a destroyed view.
        handler.removeCallbacks(checkRunnable);
        super.onDestroyView();
    }


    /**
     * Created during construction with this fragment; scheduleHandleCheck posts it or runs it
     * directly.
     */
    Runnable checkRunnable = new EnterInfoTaskRunnable(this);
        
    /**
     * Captures the field text into handle and drops any queued check. reset=true posts the check
     * 1000 ms later: edits 400 ms apart leave only the second post, which fires 1000 ms after it.
     * reset=false runs the check synchronously.
     */
    private void scheduleHandleCheck(boolean reset)
    {
        checkPending = true;
        handle = handleField.getText().toString();
        handler.removeCallbacks(checkRunnable);
        if (reset){
            handler.postDelayed(checkRunnable, 1000);
        } else {
            checkRunnable.run();
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("handle_okay", this.handleOkay);
    }

    DialogInterface.OnCancelListener cancelListener = new EnterInfoCancelListener(this);
    
    /**
     * Cancels any earlier edit request and sends handle, which holds the text captured at the last
     * scheduled check.
     */
    final void submitHandle() {
        if (handleTask != null) {           
            handleTask.cancel();
        }
        handleTask = new AccountTask(new EnterInfoRequestCallback(this), ((MainTabbedActivity)getActivity()).getTwApiClient());
        handleTask.editHandle(this.handle);
    }    

    /**
     * Unlike onHandleChecked, this does not touch the progress dialog; callers dismiss it
     * themselves.
     */
    protected final void showErrorDialog(int messageId) {
        new AlertDialog.Builder(getActivity())
               .setMessage(messageId)
               .setTitle(StringResources.pelvazo)
               .setCancelable(true)
               .setNegativeButton(StringResources.ok, null)
               .create().show();
   }

    @Override
    public final TwAnalyticScreen getAnalyticsScreen() {
        // No analytics screen is reported for this fragment.
        return null;
    }
}
