/*
 * Click handler that pushes a profile pager onto the navigator's pager and then closes the side
 * menu.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.lyricplayer.android.profile.ViewPagerFragmentProfile;

final class SideNavigatorProfileClickListener implements android.view.View.OnClickListener {

    final SideNavigatorFragment fragment;

    SideNavigatorProfileClickListener(SideNavigatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // A new pager is built on every click, so repeated taps push separate instances.
        ViewPagerFragmentProfile pager = new ViewPagerFragmentProfile();
        this.fragment.getPager().pushFragment(pager);
        fragment.closeSideMenu();
    }
}
