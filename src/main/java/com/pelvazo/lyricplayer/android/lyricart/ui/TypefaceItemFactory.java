/*
 * Creates one typeface button per Font value, indexed by position, and tags it with its Font for
 * TypefaceClickListener. The callback binds its preview image, and the button shares
 * fontClickListener. refresh updates the font highlight.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.pelvazo.lyricplayer.android.lyricart.Font;
import com.pelvazo.lyricplayer.resources.Layouts;

final class TypefaceItemFactory implements StyleItemFactory
{
    final AdapterStyles styles;
    
    TypefaceItemFactory(AdapterStyles styles)
    {
        this.styles = styles;
    }
    
    @Override
    public final View createView(int position, ViewGroup viewGroup)
    {
        // position must be a valid Font ordinal, or an ArrayIndexOutOfBoundsException is thrown.
        Font font = Font.values()[position];
        
        ImageButton button = (ImageButton) styles.inflater.inflate(Layouts.lyricart_composer_styles_item_typeface_item, viewGroup, false);
        button.setTag(font);
        styles.callback.bindTypeface(font, button);
        button.setOnClickListener(styles.fontClickListener);
        return button;
    }

    @Override
    public final void refresh(MatrixView contentView)
    {
        styles.updateFontSelection(contentView);
    }
}
