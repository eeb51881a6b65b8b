package com.pelvazo.lyricplayer.android.adapters;

import android.view.View;

/**
 * Context menu click listener.
 */
public interface YouTubeItemMenuListener
{
    /** Click occurred on the item at the given position. */
    public void onItemMenuClick(final View view, final int position);
}
