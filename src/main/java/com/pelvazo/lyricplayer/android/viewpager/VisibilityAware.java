package com.pelvazo.lyricplayer.android.viewpager;

import com.pelvazo.lyricplayer.android.fragments.FragmentStateVisibilityManager;

/**
 * A fragment told when it comes on screen and when another screen or page covers it.
 */
public interface VisibilityAware {

	FragmentStateVisibilityManager getVisibilityManager();

	void onShown();

	void onHidden();
}
