/*
 * Opens a FansActivity page from the profile header.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.view.View;

import com.pelvazo.lyricplayer.android.listeners.FansActivity;

/**
 * Open the page that lists the fans.
 */
final class FansButtonListener implements View.OnClickListener {
    final ProfileHeaderViewProvider provider;
    FansButtonListener(ProfileHeaderViewProvider factory) {
        this.provider = factory;
    }
    @Override
    public final void onClick(View v) {
        FansActivity fansActivity = new FansActivity();
        // In self mode the page opens without a user state, so only another user's profile is ever
        // handed to it.
        if (!provider.activity.isSelfMode()) {
            fansActivity.loadForUserState(provider.activity.profile);
        }
        provider.activity.getPager().openPage(fansActivity);
    }
}
