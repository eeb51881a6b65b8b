/*
 * Answers style-list callbacks for the composer. It binds typeface and filter preview images to
 * list rows. When a style setting changes, it pushes the new value from the edited art's settings
 * into the composer view or refreshes the preview. Both bind methods return true only when a
 * bitmap came back at once; null means none was available at the time of the call.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.lyricart.Font;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

final class ComposerStyleListener implements StyleCallbacks
{
    final LyricArtComposer composer;

    ComposerStyleListener(LyricArtComposer composer)
    {
        this.composer = composer;
    }

    @Override
    public boolean bindTypeface(Font f, ImageView v)
    {
        String path = "file://" + composer.bitmapCache.fontImagePath(f, composer.imageLoader.getImageSize(), "Ag", -1);
        Bitmap stub = composer.imageLoader.loadImage(path, v);
        return stub != null;
    }

    @Override
    public boolean bindFilter(FilterType t, ImageView v)
    {
        // While the composer is loading or producing, null is passed in place of the thumbnail.
        Bitmap stub = composer.styleLoader.render(t, v, composer.editedArt.getArtUri(), 
                composer.isLoading() || composer.isProducing() ? null :
                    composer.bitmapCache.getThumbnail(),
                composer.fontImageSize, R.drawable.jhlabs_image);
        return stub != null;
    }

    @Override
    public void onTypefaceChanged()
    {
        composer.refreshPreview();
    }

    @Override
    public void onBrightnessChanged()
    {
        // Brightness is taken from the settings' spacing value.
        float bgc = composer.editedArt.getSettings().getSpacing();
        composer.getComposerView().setImageBrightness(bgc);
    }

    @Override
    public void onFontSizeChanged()
    {
        float fs = composer.editedArt.getSettings().getFontSize();
        composer.getComposerView().setTextSize((int) fs);
    }

    @Override
    public void onColorChanged()
    {
        int tc = composer.editedArt.getSettings().getColor();
        // selects the color set whose accent and shadow colors are read below
        ColorInfo.findByTextColor(tc);
        composer.getComposerView().setTextColors(tc, ColorInfo.accentColor(), ColorInfo.shadowColor());
    }
    
    @Override
    public void onFilterChanged()
    {
        new StringBuilder("LyricArtComposer::updateTabStyles::onFilterChanged: set filter=").append(composer.editedArt.getFilter().getType());
        composer.refreshPreview();
    }
}
