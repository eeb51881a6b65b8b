/*
 * Click handler that builds a new My Music pager fragment, selects its play queue page and
 * attaches it through the controls fragment's pager.
 */
package com.pelvazo.lyricplayer.android.player;

import android.view.View;

import com.pelvazo.lyricplayer.android.library.PlayQueueListActivity;
import com.pelvazo.lyricplayer.android.library.ViewPagerFragmentMyMusic;

/**
 * Navigate to My Music -> Now Playing.
 */
final class PlayerPlayQueueNavClickListener implements View.OnClickListener {
    final MusicPlayerControlsFragment fragment;

    PlayerPlayQueueNavClickListener(MusicPlayerControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ViewPagerFragmentMyMusic newFragment = new ViewPagerFragmentMyMusic();
        // Pages are keyed by canonical class name, here PlayQueueListActivity, with a null second
        // argument.
        newFragment.selectPage(PlayQueueListActivity.class.getCanonicalName(), null);
        fragment.getPager().attachFragment(newFragment);
    }
}
