package com.pelvazo.lyricplayer.android.fragments;

import android.support.v4.app.Fragment;

/**
 * Provides a Fragment.
 *
 */
public interface FragmentProvider {

    /**
     * Returns the support-library Fragment that this object stands for.
     */
    Fragment getFragment();
}
