/*
 * Runs when authentication finishes and decides the next step from the account's verification
 * status. It first re-enables the login button on the UI thread unless the activity is paused,
 * then stops if the fragment has no host activity. A cancelled login logs the user out. Otherwise
 * the ad free flag is reset and the status picks one path: start PaidUserTask, whose
 * LoginResultCallback finishes the login; show a toast and close; open EnterInfoActivity with
 * request code 1; or show an error dialog.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.content.Context;
import android.widget.Toast;

import com.pelvazo.common.twapi.task.PaidUserTask;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.resources.StringResources;

final class LoginDoneRunnable implements Runnable {
    final UserLoginActivity activity;
    LoginDoneRunnable(UserLoginActivity activity) {
        this.activity = activity;
    }
    
    public final void run() {
        //update button only if active 
        if (activity.paused == false) {
            //re-enable the login button on the UI thread
            LoginButtonEnabler enabler = new LoginButtonEnabler( activity);
            if (activity.getActivity() != null) { //just in case!
                activity.getActivity().runOnUiThread(enabler);
            }
        }
            
        // Everything below needs the host activity for its context, casts and dialogs, so a
        // detached fragment ends the run here.
        if (activity.getActivity() == null) {
            return;
        }
        Context mainContext = activity.getActivity().getApplicationContext();
        // The verification status is read from a new LocalUserAccount built on the application
        // context, not passed in by the authentication call.
        LocalUserAccount account = new LocalUserAccount(mainContext);
        
        //did the user cancel?
        if (activity.cancelled) {
            //log out the user
            ((MainTabbedActivity) activity.getActivity()).logOutUser(); 
        } else {
            // not ad free until the response says otherwise
            activity.getPreferenceTools().setUserAdFree(false);
            
            int profileVStatus = account.getVerificationStatus(); 
            
            if (profileVStatus == 1) {
                // verification complete: the result callback updates the ad free flag and finishes
                new PaidUserTask(new LoginResultCallback(activity),
                    ((MainTabbedActivity) activity.getActivity()).getTwApiClient()).start();
            } else if (profileVStatus == 5) {
                // server error, display error
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                
                Toast.makeText(activity.getActivity(), StringResources.login_error,
                        Toast.LENGTH_LONG).show();
                activity.removeFromPager();
            } else if (profileVStatus == 6) { 
                // verification incomplete, display the info editor 
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                // Request code 1 is the code UserLoginActivity.onResult checks: an OK result there
                // completes the login, and any other result logs the user out.
                activity.getPagerController().startForResult(
                        new EnterInfoActivity(), 
                        activity, 
                        1);
            } else if (profileVStatus == 3) {
                // authentication failed
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                
                activity.showErrorDialog(StringResources.wrong_credentials);              
            } else {
                // else login failed
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                
                activity.showErrorDialog(StringResources.login_failed);
            }
        }
    }
}
