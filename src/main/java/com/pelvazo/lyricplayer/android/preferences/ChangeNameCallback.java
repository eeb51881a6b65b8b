/*
 * Handles the reply to a screen name change request for the given ChangeScreenNameActivity. A
 * network error shows an alert whose button uses the activity's click listener. Success puts the
 * chosen name in a Bundle, clears the profile cache, sends an OK result and removes the page. On
 * finish it clears the activity's task and dismisses its progress dialog if one is set.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.app.AlertDialog;
import android.os.Bundle;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.lyricplayer.resources.StringResources;

final class ChangeNameCallback implements ResultCallback {
    final ChangeScreenNameActivity activity;
    ChangeNameCallback(ChangeScreenNameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onError(final NetworkDataError error, final int context) {
        // The dialog's only button reuses the activity's clickListener, so pressing OK runs
        // whatever that listener does instead of only closing the alert.
        new AlertDialog.Builder(activity.getActivity())
            .setTitle(StringResources.pelvazo)
            .setMessage(StringResources.communications_error)
            .setNegativeButton(StringResources.ok,
                activity.clickListener).create().show();
    }
    
    @Override
    public final void onStart() {
        //not needed
    }
    
    @Override
    public final void onSuccess(final Object data, final String context) {
        //success! return the new handle and exit
        
        Bundle results = new Bundle();
        results.putString("new_handle", activity.screenName);
        // the profiles kept hold the old name: the own profile is fetched again
        ChangeScreenNameActivity.getMainActivity(activity).getCacheManager().getProfileCache().clear();
        ChangeScreenNameActivity.sendOkResult(activity, results);
        activity.removeFromPager();
    }
    
    @Override
    public final void onFinish() {
        ChangeScreenNameActivity.clearTask(activity);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
