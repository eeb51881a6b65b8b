/*
 * Runnable that re-enables the login button of the given UserLoginActivity if the button exists;
 * enabled is always true, as set by the only constructor.
 */
package com.pelvazo.lyricplayer.android.preferences;

final class LoginButtonEnabler implements Runnable {
    final UserLoginActivity activity;
    final boolean enabled;
    LoginButtonEnabler(UserLoginActivity activity) {
        this.activity = activity;
        this.enabled = true;
    }
    
    public final void run() {
        if (activity.loginButton != null) {
            activity.loginButton.setEnabled(enabled);
        }
    }
}
