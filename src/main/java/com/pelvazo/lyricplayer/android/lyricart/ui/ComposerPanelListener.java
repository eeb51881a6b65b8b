/*
 * Adapts ComposerControls callbacks to composer actions. Readiness means the zoom hint has not
 * been shown yet, and onUndo marks the hint as shown. onRedo and onReset refresh the buttons, and
 * onClear copies the view's text size into the settings.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

final class ComposerPanelListener implements ComposerControls
{
    final LyricArtComposer composer;

    ComposerPanelListener(LyricArtComposer composer)
    {
        this.composer = composer;
    }

    @Override
    public boolean isReady()
    {
        // The zoom hint is shown until it has been shown once.
        return ! composer.getPreferenceTools().isLyricartZoomHintShown();
    }
    
    @Override
    public void onUndo()
    {
        composer.getPreferenceTools().markLyricartZoomHintShown();
    }

    @Override
    public void onRedo()
    {
        composer.updateButtons();
    }

    @Override
    public void onClear()
    {
        composer.editedArt.getSettings().setFontSize(composer.getComposerView().getTextSize());
        // Sent after the font size is stored, so listeners read the new value.
        composer.notifyStylesChanged();
    }

    @Override
    public void onReset()
    {
        composer.updateButtons();
    }
}
