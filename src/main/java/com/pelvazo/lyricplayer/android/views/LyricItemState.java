package com.pelvazo.lyricplayer.android.views;

import android.view.View;

/**
 * Holds the state of a lyric item.
 */
public final class LyricItemState {

    /** The state code of the item. */
    public int state = 1;

    /** The offset of the desired lyric match. */
    public int offset = 0;

    /** The total number of lyric matches. */
    public int count = 0;

    /** Whether the item is visible. */
    public boolean visible = true;

    /** Whether the item is enabled. */
    public boolean enabled = true;

    /** The anchor line index, or -1. */
    public int anchorIndex = -1;

    /** The view at the anchor line. */
    public View anchorView = null;

    /** The target line index, or -1. */
    public int targetIndex = -1;

    /** The view at the target line. */
    public View targetView = null;

}
