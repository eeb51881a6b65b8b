package com.pelvazo.lyricplayer.android.tageditor.common;

/**
 * Receives the outcome of an asynchronous tag save.
 */
public interface TagSaveListener
{
    /**
     * Called on success
     */
    void onSuccess();
    /**
     * Called on failure
     */
    void onFailure();
}
