package com.pelvazo.lyricplayer.resources;

import com.pelvazo.lyricplayer.R;

/**
 * Styleable attribute arrays; each index is the attribute's position in the array.
 * Each field mirrors the generated R, so the arrays are the same objects R holds.
 */
public final class Styleables {
	public static final int[] MatrixView = R.styleable.MatrixView;
	public static final int[] PlayingIndicatorView = R.styleable.PlayingIndicatorView;
}
