package com.pelvazo.lyricplayer.android.fragments;

import android.support.v4.app.Fragment;

/**
 * Provides the fragment shown below this one.
 *
 */
public interface FragmentProvider {

    /**
     * Returns the fragment that goes in the bottom container while this one is shown.
     */
    Fragment getControlFragment();
}
