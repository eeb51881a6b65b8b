/*
 * Click listener bound to two fixed indexes. Each click is forwarded, with the clicked view, to
 * the owner adapter's library as an item drop.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.view.View;

final class IndexedClickListener implements View.OnClickListener
{
    final AlbumCursorAdapter owner;
    final int firstIndex;
    final int secondIndex;
    
    IndexedClickListener(final AlbumCursorAdapter adapter, int item1, int item2)
    {
        owner = adapter;
        firstIndex = item1;
        secondIndex = item2;
    }

    @Override
    public final void onClick(View v)
    {
        // The library is read at click time, and when it is null the click does nothing.
        if (owner.library != null)
        {
            owner.library.onItemDrop(v, this.firstIndex, this.secondIndex);
        }
    }
}
