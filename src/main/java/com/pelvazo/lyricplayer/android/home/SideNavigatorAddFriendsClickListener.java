package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.lyricplayer.android.activity.AfterLoginAddFriends;

final class SideNavigatorAddFriendsClickListener implements View.OnClickListener {

    final SideNavigatorFragment fragment;

    SideNavigatorAddFriendsClickListener(SideNavigatorFragment fragment2) {
        fragment = fragment2;
    }

    /**
     * Only logged-in users reach access$3200; everyone else goes to login with an
     * AfterLoginAddFriends instance. access$2000 runs on both paths.
     */
    @Override
    public final void onClick(View view) {
        if (fragment.getAccountManager().isLoggedIn()) {
            SideNavigatorFragment.access$3200(fragment);
        } else {
            SideNavigatorFragment.access$3300(fragment).getLoginHelper().login(null, new AfterLoginAddFriends());
        }

        SideNavigatorFragment.access$2000(fragment);
    }
}
