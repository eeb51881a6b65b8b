/*
 * Click handler that, in debug builds, opens the market listing through the application; in other
 * builds it pushes a new ViewPagerFragmentSongId onto the pager.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.ViewPagerFragmentSongId;

final class SideNavigatorSongIdClickListener implements android.view.View.OnClickListener {

    final SideNavigatorFragment fragment;

    SideNavigatorSongIdClickListener(SideNavigatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The application object must be a LyricPlayerLib or the cast throws; isDebug alone
        // chooses the branch.
        if (((LyricPlayerLib) fragment.getActivity().getApplication()).isDebug()) {
            LyricPlayerLib lib = (LyricPlayerLib) fragment.getActivity().getApplication();
            lib.openMarketListing();
        } else {
            ViewPagerFragmentSongId songIdFragment = new ViewPagerFragmentSongId();
            fragment.getPager().pushFragment(songIdFragment);
        }
        // Runs after either branch, so the menu closes in both cases.
        fragment.closeSideMenu();
    }
}
