/*
 * Cancel button handler that hides the keyboard and removes the login page, leaving the
 * RESULT_CANCELED result sent when the page was created.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.view.View;

import com.pelvazo.common.AndroidUtils;

final class UserLoginCancelListener implements View.OnClickListener {
    final UserLoginActivity activity;
    UserLoginCancelListener(UserLoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        AndroidUtils.hideKeyboard(activity.getActivity());
        activity.removeFromPager();
    }
}
