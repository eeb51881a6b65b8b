/*
 * Receives notice of brightness, typeface, color, filter and font size changes from the style
 * listeners. It also binds preview images for font and filter buttons.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.widget.ImageView;

import com.pelvazo.lyricplayer.android.lyricart.Font;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

public interface StyleCallbacks
{
    void onBrightnessChanged();

    void onTypefaceChanged();

    void onColorChanged();

    void onFilterChanged();

    void onFontSizeChanged();
    
    boolean bindTypeface(Font font, ImageView view);
    
    boolean bindFilter(FilterType type, ImageView view);
}
