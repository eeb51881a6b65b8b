package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.lyricplayer.android.activity.AfterLoginAddFriends;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

final class SideNavigatorAddFriendsClickListener implements View.OnClickListener {

    final SideNavigatorFragment fragment;

    SideNavigatorAddFriendsClickListener(SideNavigatorFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only logged-in users reach openInviteFriends; everyone else goes to login with an
     * AfterLoginAddFriends instance. closeSideMenu runs on both paths.
     */
    @Override
    public final void onClick(View view) {
        if (fragment.getCommonState().isLoggedIn()) {
            fragment.openInviteFriends();
        } else {
            ((MainTabbedActivity) fragment.getActivity()).getLoginHelper().loginWithAction(null, new AfterLoginAddFriends());
        }

        fragment.closeSideMenu();
    }
}
