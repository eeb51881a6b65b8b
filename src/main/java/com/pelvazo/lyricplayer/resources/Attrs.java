package com.pelvazo.lyricplayer.resources;

import com.pelvazo.lyricplayer.R;

/**
 * Theme attribute ids.
 * Each field mirrors the generated R, so the values are compile-time constants and can be switch case labels.
 */
public final class Attrs {
	public static final int bg_lyric_selected = R.attr.bg_lyric_selected;
	public static final int btn_list_bottom = R.attr.btn_list_bottom;
	public static final int btn_list_middle = R.attr.btn_list_middle;
	public static final int btn_list_top = R.attr.btn_list_top;
}
