/*
 * Flips the expanded flag for the tapped row's item, indexed by its ordinal, and asks the styles
 * to update that row's view.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener
{
    final AdapterStyles styles;
    
    ToggleClickListener(AdapterStyles styles)
    {
        this.styles = styles;
    }

    @Override
    public final void onClick(View clickedView)
    {
        ItemViewHolder holder = AdapterStyles.findItemHolder(clickedView);
        styles.expanded[holder.item.ordinal()] = !styles.expanded[holder.item.ordinal()];
        styles.updateItemState(holder.item, holder.view);
    }
}
