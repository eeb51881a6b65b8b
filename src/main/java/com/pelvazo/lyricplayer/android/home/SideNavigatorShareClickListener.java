package com.pelvazo.lyricplayer.android.home;

import android.view.View;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

final class SideNavigatorShareClickListener implements android.view.View.OnClickListener {

    final SideNavigatorFragment fragment;

    SideNavigatorShareClickListener(SideNavigatorFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens login through the login helper for this fragment; closeSideMenu runs as soon as
     * showLogin returns.
     */
    @Override
    public final void onClick(View view) {
        ((MainTabbedActivity) fragment.getActivity()).getLoginHelper().login(fragment);
        fragment.closeSideMenu();
    }
}
