/*
 * Builds one color button per ColorInfo value, indexed by item position, shows the color as a
 * ColorDrawable and attaches the shared colorClickListener. refresh updates the selection
 * highlight.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.pelvazo.lyricplayer.resources.Layouts;

final class TextColorItemFactory implements StyleItemFactory
{
    final AdapterStyles styles;
    
    TextColorItemFactory(AdapterStyles styles)
    {
        this.styles = styles;
    }
    
    @Override
    public View createView(int itemIndex, ViewGroup parent)
    {
        // itemIndex must be within ColorInfo.values(), or an ArrayIndexOutOfBoundsException is
        // thrown.
        ColorInfo color = ColorInfo.values()[itemIndex];
        
        ImageButton button = (ImageButton) styles.inflater.inflate(Layouts.lyricart_composer_styles_item_textcolor_item, parent, false);
        // TextColorClickListener reads this tag back as a ColorInfo.
        button.setTag(color);
        button.setImageDrawable(new ColorDrawable(color.textColor));
        button.setOnClickListener(this.styles.colorClickListener);
        return button;
    }
    
    @Override
    public void refresh(MatrixView contentView)
    {
        styles.updateColorSelection(contentView);
    }
}
