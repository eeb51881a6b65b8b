/*
 * Handles a tap on a filter button. The button's tag gives the FilterType, and ASIS becomes null.
 * If that differs from the current filter type, a new FilterDesc replaces the lyric art filter,
 * the callback is told, and the selection highlight in the row's content view is refreshed.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.view.View;

import com.pelvazo.lyricplayer.android.lyricart.FilterDesc;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;
import com.pelvazo.lyricplayer.resources.IdRes;

final class FilterClickListener implements View.OnClickListener
{
    final AdapterStyles styles;
    
    FilterClickListener(AdapterStyles styles)
    {
        this.styles = styles;
    }

    @Override
    public final void onClick(View clickedView)
    {
        FilterType type = (FilterType) clickedView.getTag();
        // the "as is" entry means no filter at all
        if(type == FilterType.ASIS)
        {
            type = null;
        }
        ItemViewHolder holder = AdapterStyles.findItemHolder(clickedView);
        // Tapping the filter that is already active does nothing, so no callback fires.
        if(styles.lyricArt.getFilter().getType() != type)
        {
            FilterDesc desc = new FilterDesc();
            desc.setType(type);
            styles.lyricArt.setFilter(desc);
            styles.callback.onFilterChanged();
            styles.updateFilterSelection((MatrixView) holder.view.findViewById(IdRes.lyricart_styles_item_content));
        }
    }
}
