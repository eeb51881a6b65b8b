package com.pelvazo.lyricplayer.android.fragments;

/**
 * A dialog fragment that may be busy; while it is, the back key does not close it.
 */
public interface ProcessingAware {

	boolean isProcessing();
}
