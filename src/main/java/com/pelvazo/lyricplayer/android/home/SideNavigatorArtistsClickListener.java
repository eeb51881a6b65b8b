package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.lyricplayer.android.library.ArtistsListActivity;
import com.pelvazo.lyricplayer.android.library.ViewPagerFragmentMyMusic;

final class SideNavigatorArtistsClickListener implements android.view.View.OnClickListener {

    final SideNavigatorFragment fragment;

    SideNavigatorArtistsClickListener(SideNavigatorFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The page key is the canonical name, for example
     * com.pelvazo.lyricplayer.android.library.ArtistsListActivity. selectPage is called before
     * pushFragment, so the pager is pushed with that page already chosen.
     */
    @Override
    public final void onClick(View view) {
        ViewPagerFragmentMyMusic pager = new ViewPagerFragmentMyMusic();
        String key = ArtistsListActivity.class.getCanonicalName();
        pager.selectPage(key, null);
        fragment.getPager().pushFragment(pager);
        fragment.closeSideMenu();
    }
}
