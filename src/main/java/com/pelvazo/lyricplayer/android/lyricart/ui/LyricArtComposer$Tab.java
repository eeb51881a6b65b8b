package com.pelvazo.lyricplayer.android.lyricart.ui;

/**
 * Ordinals are saved and restored with values()[ordinal], so the order must stay fixed.
 */
enum LyricArtComposer$Tab {
        IMAGES, LYRICS, STYLES
    }
