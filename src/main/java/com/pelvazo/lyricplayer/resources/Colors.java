package com.pelvazo.lyricplayer.resources;

import com.pelvazo.lyricplayer.R;

/**
 * Color resource ids.
 * Each field mirrors the generated R, so the values are compile-time constants and can be switch case labels.
 */
public final class Colors {
	public static final int actionbar_pri = R.color.actionbar_pri;
	public static final int actionbar_sec = R.color.actionbar_sec;
	public static final int bg_playing_indic = R.color.bg_playing_indic;
}
