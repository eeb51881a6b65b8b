/*
 * On a typeface button tap, reads the Font tag, sets it in the lyric art settings, notifies the
 * callback and refreshes the font highlight in the row.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.view.View;

import com.pelvazo.lyricplayer.android.lyricart.Font;
import com.pelvazo.lyricplayer.resources.IdRes;

final class TypefaceClickListener implements View.OnClickListener
{
    final AdapterStyles styles;
    
    TypefaceClickListener(AdapterStyles styles)
    {
        this.styles = styles;
    }

    @Override
    public final void onClick(View clickedView)
    {
        Font font = (Font) clickedView.getTag();
        ItemViewHolder holder = AdapterStyles.findItemHolder(clickedView);
        styles.lyricArt.getSettings().setFont(font);
        styles.callback.onTypefaceChanged();
        // The content view is looked up inside the row view that findItemHolder returned.
        styles.updateFontSelection((MatrixView) holder.view.findViewById(IdRes.lyricart_styles_item_content));
    }
}
