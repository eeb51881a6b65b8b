/*
 * Records a new_account event and opens the account creation screen through the fragment's pager
 * controller. The fragment is the target for the result, under request code 1.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.view.View;

import com.pelvazo.lyricplayer.android.preferences.CreateAccountActivity;

final class NewAccountClickListener implements View.OnClickListener {
    final LoginDialogFragment fragment;

    NewAccountClickListener(LoginDialogFragment loginDialogFragment) {
        fragment = loginDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.trackEvent("new_account");
        fragment.getPagerController().startScreenForResult(new CreateAccountActivity(), fragment, 1);
    }
}
