/*
 * Declares a readiness check and the undo, redo, clear and reset actions that a composer exposes.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

public interface ComposerControls
{
    boolean isReady();
    
    void onUndo();
    
    void onRedo();
    
    void onClear();
    
    void onReset();
}
