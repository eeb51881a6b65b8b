/*
 * Search tab fragment whose page state has no pages and whose title is empty.
 */
package com.pelvazo.lyricplayer.android;

import com.pelvazo.lyricplayer.android.viewpager.ViewPagerFragment;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerState;

public class ViewPagerFragmentSearch extends ViewPagerFragment {

	/**
	 * Returns a new state each call, with no pages added.
	 */
	@Override
	protected final ViewPagerState createPageState() {
		ViewPagerState ret = new ViewPagerState();
		return ret;
	}

	@Override
	public final String getTitle(boolean shortify) {
		return "";
	}
}
