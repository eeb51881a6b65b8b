/*
 * Menu-button click listener that opens the owner adapter's item menu for the position it was
 * created with, anchored on the clicked view.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.view.View;

final class ListItemMenuListener implements View.OnClickListener
{
    final ListItemAdapter owner;
    final int position;
    
    ListItemMenuListener(final ListItemAdapter parent, final int idx)
    {
        owner = parent;
        position = idx;
    }

    @Override
    public final void onClick(View v)
    {
        owner.showItemMenu(v, position);
    }
}
