/*
 * Menu-button click listener that sends the clicked view and its bound position to the YouTube
 * adapter's menu listener, and does nothing when none is set.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.view.View;

final class YouTubeMenuClickListener implements View.OnClickListener
{
    final YouTubeVideoAdapter owner;
    final int position;
    
    YouTubeMenuClickListener(final YouTubeVideoAdapter parent, final int p)
    {
        owner = parent;
        position = p;
    }

    @Override
    public final void onClick(View v)
    {
        if (owner.menuListener != null)
        {
            owner.menuListener.onItemMenuClick(v, position);
        }
    }
}
