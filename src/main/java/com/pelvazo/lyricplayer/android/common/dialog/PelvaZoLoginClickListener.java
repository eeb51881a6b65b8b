package com.pelvazo.lyricplayer.android.common.dialog;

import android.view.View;

import com.pelvazo.lyricplayer.android.preferences.UserLoginActivity;

/**
 * Logs a login_pelvazo event, then opens the login screen with the fragment as the result target.
 */
final class PelvaZoLoginClickListener implements View.OnClickListener {
    final LoginDialogFragment fragment;

    PelvaZoLoginClickListener(LoginDialogFragment loginDialogFragment) {
        fragment = loginDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.trackEvent("login_pelvazo");
        // The result comes back to the fragment under request code 1, the same code the
        // new-account screen uses.
        fragment.getPagerController().startScreenForResult(new UserLoginActivity(), fragment, 1);
    }
}
