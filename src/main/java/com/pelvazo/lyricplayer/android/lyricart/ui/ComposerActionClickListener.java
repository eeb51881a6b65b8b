/*
 * Calls the composer's commitEdits() on any click; the clicked view is not read, so one instance
 * can serve several views.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.view.View;

final class ComposerActionClickListener implements View.OnClickListener
{
    final LyricArtComposer composer;

    ComposerActionClickListener(LyricArtComposer composer)
    {
        this.composer = composer;
    }

    @Override
    public void onClick(View v)
    {
        composer.commitEdits();
    }
}
