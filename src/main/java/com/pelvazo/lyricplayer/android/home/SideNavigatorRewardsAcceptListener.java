/*
 * Handles the accept button of the rewards participation dialog: it stores consent in preferences
 * and in the fragment's rewardsConfirmed flag, has the host activity sync, and then opens the
 * rewards screen.
 */
package com.pelvazo.lyricplayer.android.home;

import android.content.DialogInterface;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;

/**
 * Yes to taking part in rewards: the choice is stored and the rewards open.
 */
final class SideNavigatorRewardsAcceptListener implements DialogInterface.OnClickListener {

    final SideNavigatorFragment fragment;

    SideNavigatorRewardsAcceptListener(SideNavigatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.getPreferenceTools().enableRewardsParticipation();
        fragment.rewardsConfirmed = true;
        ((MainTabbedActivity) fragment.getActivity()).syncSessionM();
        // Runs last, after the choice is stored and synced.
        fragment.openRewards();
    }
}
