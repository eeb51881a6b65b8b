/*
 * Menu-button click listener that sends the clicked view and the cursor position captured at bind
 * time to the video adapter's item menu listener, if one is set.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.view.View;

final class VideoMenuClickListener implements View.OnClickListener
{
    final VideoCursorAdapter owner;
    final int position;

    VideoMenuClickListener(final VideoCursorAdapter parent, final int p)
    {
        owner = parent;
        position = p;
    }

    @Override
    public final void onClick(View v)
    {
        if (owner.itemMenuListener != null)
        {
            owner.itemMenuListener.onItemMenuClick(v, position);
        }
    }
}
