package com.pelvazo.lyricplayer.android.home;

import android.view.View;

final class SideNavigatorShareClickListener implements android.view.View.OnClickListener {

    final SideNavigatorFragment fragment;

    SideNavigatorShareClickListener(SideNavigatorFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens login through the login helper for this fragment; access$2000 runs as soon as
     * showLogin returns.
     */
    @Override
    public final void onClick(View view) {
        SideNavigatorFragment.access$2100(fragment).getLoginHelper().showLogin(fragment);
        SideNavigatorFragment.access$2000(fragment);
    }
}
