package com.pelvazo.lyricplayer.resources;

import com.pelvazo.lyricplayer.R;

/**
 * Theme style ids.
 * Each field mirrors the generated R, so the values are compile-time constants and can be switch case labels.
 */
public final class StyleResources {
	public static final int Theme = R.style.Theme;
	public static final int Theme_DialogNoBorder = R.style.Theme_DialogNoBorder;
}
