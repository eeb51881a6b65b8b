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
        // Ready whenever the host activity reports it is not busy.
        return ! composer.getHostActivity().isBusy();
    }
    
    @Override
    public void onUndo()
    {
        composer.getHostActivity().handleUndo();
    }

    @Override
    public void onRedo()
    {
        composer.updateButtons();
    }

    @Override
    public void onClear()
    {
        // The view's current text layout is copied into the edited style before notifying, so
        // listeners see the cleared layout.
        composer.editedArt.getStyle().setTextLayout(composer.getComposerView().getTextLayout());
        composer.notifyStylesChanged();
    }

    @Override
    public void onReset()
    {
        composer.updateButtons();
    }
}
