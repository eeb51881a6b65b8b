package com.pelvazo.lyricplayer.resources;

import com.pelvazo.lyricplayer.R;

/**
 * Drawable resource ids.
 * Each field mirrors the generated R, so the values are compile-time constants and can be switch case labels.
 */
public final class DrawableResources {
	public static final int icon_7digital = R.drawable.icon_7digital;
}
