/*
 * When the login progress dialog is cancelled, flags the activity as cancelled so
 * LoginDoneRunnable logs the user out afterwards, and re-enables the login button if present.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.content.DialogInterface;

final class LoginCancelListener implements DialogInterface.OnCancelListener {
    final UserLoginActivity activity;
    LoginCancelListener(UserLoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCancel(final DialogInterface dialog) {
        activity.cancelled = true;
        if (activity.loginButton != null) {
            activity.loginButton.setEnabled(true);
        }
    }
}
