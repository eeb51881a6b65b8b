package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvazo.lyricplayer.R;

/**
 * The fast scroller of the library lists (my_music_list, my_music_grid), with the app's thumb.
 */
public class FastScrollView extends com.pelvazo.common.view.FastScrollView {

	public FastScrollView(Context context) {
		super(context);
	}

	public FastScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getThumbResId() {
		return R.drawable.fastscroll_thumb;
	}
}
