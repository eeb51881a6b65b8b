/*
 * Supplies the songs behind a list position for an item's popup menu. Returning null means no menu
 * opens.
 */
package com.pelvazo.lyricplayer.android.adapters;

import com.pelvazo.common.ItemInfo;

import java.util.ArrayList;

public interface SongListProvider
{
    public ArrayList<ItemInfo> getSongsAt(final int position);
}
