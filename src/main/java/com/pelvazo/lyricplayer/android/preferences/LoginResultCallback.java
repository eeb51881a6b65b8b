/*
 * Collects PaidUserTask's ad free answer and, when the task finishes, completes the login. It
 * dismisses the progress dialog, shows a welcome toast, stores the answer if one arrived, sends
 * RESULT_OK and removes the login page. The outcome is RESULT_OK whether the lookup succeeded or
 * failed.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.app.Activity;
import android.widget.Toast;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.sessionm.SessionMAction;
import com.pelvazo.lyricplayer.resources.StringResources;

final class LoginResultCallback implements ResultCallback {
    final UserLoginActivity activity;
    /**
     * Null until onSuccess stores the reply. After an error it stays null, and the ad free flag
     * that LoginDoneRunnable set to false is left unchanged.
     */
    private Boolean result;
    
    LoginResultCallback(final UserLoginActivity activity) {
        this.activity = activity;
        this.result = null;
    }
    
    @Override 
    public final void onStart() {
    }
    
    @Override
    public final void onError(final NetworkDataError error, final int context) {
        new StringBuilder("UserLoginActivity::onLoginResult::onError: neterr=").append(error)
            .append(" code=").append(context);
    }
    
    @Override
    public final void onSuccess(final Object data, final String context) {
        // The cast expects the task to deliver a Boolean; any other type throws ClassCastException
        // here.
        final Boolean val = (Boolean) data;
        new StringBuilder("UserLoginActivity::onLoginResult::onDataReady: got: ").append(val);
        this.result = val;
    }
    
    @Override
    public final void onFinish() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        Toast.makeText(
            activity.getActivity(),
            StringResources.welcome_to_pelvazo,
            Toast.LENGTH_LONG).show();
        
        // store the ad free flag from the response
        if (result != null) {
            activity.getPreferenceTools().setUserAdFree(result.booleanValue());
        }

        if (((MainTabbedActivity)activity.getActivity()).getSessionM() != null) {
            SessionMAction action = SessionMAction.LOGIN_PELVAZO;
        }
        
        // report result and call sequence is complete
        activity.sendResultCode(Activity.RESULT_OK);
        activity.removeFromPager();
      }
}
