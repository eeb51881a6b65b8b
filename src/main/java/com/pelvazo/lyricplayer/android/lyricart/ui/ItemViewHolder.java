/*
 * Pairs a styles row item with its row view, which the click listeners read after
 * AdapterStyles.findItemHolder.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.view.View;

final class ItemViewHolder
{
    public AdapterStyles.Item item;
    public View view;
    
    public ItemViewHolder(AdapterStyles.Item item, View view)
    {
        this.item = item;
        this.view = view;
    }
}
