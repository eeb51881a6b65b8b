package com.pelvazo.lyricplayer.android.viewpager;

/**
 * Marks a top-level screen: the navigator flags its back stack entry, and going up stops there.
 */
public interface KeyListenerFragment {
}
