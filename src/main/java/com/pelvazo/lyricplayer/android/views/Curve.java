package com.pelvazo.lyricplayer.android.views;

/**
 * Generic interface for possible smooth curves that can be drawn on
 * the {@link WaveformView}.
 */
public interface Curve {

    /** Evaluates the curve at the given x value. */
    public double evaluate(double x);

    /** Returns whether this curve has data to visualize. */
    public boolean hasData();

    /** @return The last defined index for the curve. */
    public int getLastIndex();

}
