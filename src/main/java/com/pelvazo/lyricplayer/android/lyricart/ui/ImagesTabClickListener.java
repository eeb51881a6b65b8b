/*
 * Switches the composer to the images tab on any click; the clicked view itself is not read.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.view.View;

final class ImagesTabClickListener implements View.OnClickListener
{
    final LyricArtComposer composer;

    ImagesTabClickListener(LyricArtComposer composer)
    {
        this.composer = composer;
    }

    @Override
    public void onClick(View v)
    {
        composer.showTab(LyricArtComposer.Tab.IMAGES);
    }
}
