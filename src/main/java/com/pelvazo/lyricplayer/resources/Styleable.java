package com.pelvazo.lyricplayer.resources;

import com.pelvazo.lyricplayer.R;

/**
 * Styleable attribute arrays; each index is the attribute's position in the array.
 * Each field mirrors the generated R, so the arrays are the same objects R holds.
 */
public final class Styleable {
	public static final int[] AlbumArtView = R.styleable.AlbumArtView;
	public static final int[] AnimatedLyricView = R.styleable.AnimatedLyricView;
	public static final int[] CurrentWordAutoCompleteTextView = R.styleable.CurrentWordAutoCompleteTextView;
	public static final int[] CustomProgressBar = R.styleable.CustomProgressBar;
	public static final int[] LyricView = R.styleable.LyricView;
}
