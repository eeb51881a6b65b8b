package com.pelvazo.lyricplayer.android.home;

import android.content.DialogInterface;

/**
 * No to taking part in rewards: nothing is stored, and the question comes again next time.
 */
final class SideNavigatorRewardsDeclineListener implements DialogInterface.OnClickListener {

    final SideNavigatorFragment fragment;

    SideNavigatorRewardsDeclineListener(SideNavigatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.rewardsConfirmed = false;
        dialog.dismiss();
    }
}
