package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.view.View;

final class ComposerClickListener implements View.OnClickListener
{
    final LyricArtComposer composer;

    ComposerClickListener(LyricArtComposer composer)
    {
        this.composer = composer;
    }

    @Override
    public void onClick(View v)
    {
        // Any click opens the add dialog of the current tab, whichever view was tapped.
        composer.onAddClicked();
    }
}
