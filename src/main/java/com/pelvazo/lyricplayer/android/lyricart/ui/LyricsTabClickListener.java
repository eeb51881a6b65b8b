/*
 * Switches the composer to the lyrics tab on any click; the clicked view itself is not read.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.view.View;

final class LyricsTabClickListener implements View.OnClickListener
{

    final LyricArtComposer composer;

    LyricsTabClickListener(LyricArtComposer composer)
    {
        this.composer = composer;
    }

    @Override
    public void onClick(View v)
    {
        composer.showTab(LyricArtComposer.Tab.LYRICS);
    }
}
