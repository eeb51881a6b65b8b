package com.pelvazo.lyricplayer.resources;

import com.pelvazo.lyricplayer.R;

/**
 * Text appearance style ids.
 * Each field mirrors the generated R, so the values are compile-time constants and can be switch case labels.
 */
public final class Styles {
	public static final int textFullLyricsNext = R.style.textFullLyricsNext;
	public static final int textFullLyricsSyncCurrent = R.style.textFullLyricsSyncCurrent;
	public static final int textFullLyricsSyncNext = R.style.textFullLyricsSyncNext;
	public static final int textFullLyricsSyncPrev = R.style.textFullLyricsSyncPrev;
	public static final int textLyricCur = R.style.textLyricCur;
	public static final int textLyricNext = R.style.textLyricNext;
}
