package com.pelvazo.lyricplayer.android.views;

/**
 * Possible methods for {@link WaveformView} to use for fitting the curve.
 */
enum WaveformMethod {

    /** Use a polynomial of n-1. */
    POLYNOMIAL,

    /** Use cubic splines. */
    SPLINES;

}
