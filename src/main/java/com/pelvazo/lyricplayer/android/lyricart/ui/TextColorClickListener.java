/*
 * On a color button tap, reads the ColorInfo tag, stores its text color in the settings, notifies
 * the callback and refreshes the color highlight in the row. It does this even when the color is
 * unchanged.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.view.View;

import com.pelvazo.lyricplayer.resources.IdRes;

final class TextColorClickListener implements View.OnClickListener
{ 
    final AdapterStyles styles;
    
    TextColorClickListener(AdapterStyles styles)
    {
        this.styles = styles;
    }
    
    @Override
    public final void onClick(View clickedView)
    {
        ColorInfo color = (ColorInfo) clickedView.getTag();
        ItemViewHolder holder = AdapterStyles.findItemHolder(clickedView);
        styles.lyricArt.getSettings().setColor(color.textColor);
        styles.callback.onColorChanged();
        styles.updateColorSelection((MatrixView) holder.view.findViewById(IdRes.lyricart_styles_item_content));
    }
}
