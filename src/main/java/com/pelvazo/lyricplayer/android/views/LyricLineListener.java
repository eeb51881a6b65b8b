package com.pelvazo.lyricplayer.android.views;

/** Callback interface that receives a lyric line. */
public interface LyricLineListener {

    /**
     * Invoked with a lyric line.
     * @param line the lyric line
     */
    void onLyricLine(final String line);

}
