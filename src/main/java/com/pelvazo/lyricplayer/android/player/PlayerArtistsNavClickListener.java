/*
 * Click handler that opens a new My Music pager fragment set to its Artists page and attaches it
 * through the controls fragment's pager.
 */
package com.pelvazo.lyricplayer.android.player;

import android.view.View;

import com.pelvazo.lyricplayer.android.library.ArtistsListActivity;
import com.pelvazo.lyricplayer.android.library.ViewPagerFragmentMyMusic;

/**
 * Navigate to My Music -> Artists.
 */
final class PlayerArtistsNavClickListener implements View.OnClickListener {
    final MusicPlayerControlsFragment fragment;

    PlayerArtistsNavClickListener(MusicPlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ViewPagerFragmentMyMusic newFragment = new ViewPagerFragmentMyMusic();
        // The page is chosen by the canonical class name of ArtistsListActivity, with a null
        // second argument.
        newFragment.selectPage(ArtistsListActivity.class.getCanonicalName(), null);
        fragment.getPager().attachFragment(newFragment);
    }
}
