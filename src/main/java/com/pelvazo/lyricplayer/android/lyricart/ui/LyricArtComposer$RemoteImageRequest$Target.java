package com.pelvazo.lyricplayer.android.lyricart.ui;

/**
 * Picks the owner callback for a decoded bitmap. ALBUM and ARTIST both go to
 * onGettingSongImageCompleted.
 */
public enum LyricArtComposer$RemoteImageRequest$Target {
        ALBUM,
        ARTIST,
        PARQUET,
        PRELOAD;
    }
