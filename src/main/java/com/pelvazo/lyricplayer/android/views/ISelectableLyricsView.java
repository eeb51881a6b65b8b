/*
 * Declares the two modes a lyrics view can switch between, normal and selection.
 */
package com.pelvazo.lyricplayer.android.views;

public interface ISelectableLyricsView {

    /** Lyrics view modes */
    public static enum LyricMode {
        LYRIC_MODE_NORMAL,
        LYRIC_MODE_SELECT,
    }
}
