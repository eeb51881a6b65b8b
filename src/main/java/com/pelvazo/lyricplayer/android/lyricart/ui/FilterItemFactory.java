/*
 * Builds one filter button per index from the styles' filterTypes list and lets the callback bind
 * its image. Every button shares filterClickListener, and refresh redraws the current selection.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;
import com.pelvazo.lyricplayer.resources.Layouts;

final class FilterItemFactory implements StyleItemFactory
{
    final AdapterStyles styles;
    
    FilterItemFactory(AdapterStyles styles)
    {
        this.styles = styles;
    }

    @Override
    public View createView(int itemIndex, ViewGroup parent)
    {
        FilterType type = this.styles.filterTypes.get(itemIndex);
        ImageButton button = (ImageButton) styles.inflater.inflate(Layouts.lyricart_composer_styles_item_filter_item, parent, false);
        // FilterClickListener casts this tag back to FilterType on click, so it must stay a
        // FilterType.
        button.setTag(type);
        this.styles.callback.bindFilter(type, button);
        button.setOnClickListener(this.styles.filterClickListener);
        return button;
    }
    
    @Override
    public void refresh(MatrixView contentView)
    {
        this.styles.updateFilterSelection(contentView);
    }
}
