/*
 * Links one row's popup menu back to its adapter. It hands the menu the songs captured when the
 * menu opened, and forwards each chosen action with the row's position to the adapter's action
 * listener.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.view.View;

import com.pelvazo.common.ItemInfo;
import com.pelvazo.common.ItemListCallback;

import java.util.ArrayList;

final class SongPopupCallback implements ItemListCallback 
{
    final ListItemAdapter owner;
    final View anchorView;
    final int position;
    final ArrayList songs;

    SongPopupCallback(ListItemAdapter parent, View v, int p, ArrayList s)
    {
        owner = parent;
        anchorView = v;
        position = p;
        songs = s;
    }

    @Override
    public final void onProgress(int itemVec)
    {
        // The listener is read at selection time, and with none set the choice is ignored.
        if (owner.actionListener != null)
        {
            owner.actionListener.onPositionSelected(itemVec, position);
        }
    }

    @Override
    public final ArrayList<ItemInfo> getItems()
    {
        return songs;
    }
}
