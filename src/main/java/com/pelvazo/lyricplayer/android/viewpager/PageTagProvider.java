package com.pelvazo.lyricplayer.android.viewpager;

/**
 * A pager page that names itself for its tab and can go back to its start when selected again.
 */
public interface PageTagProvider {

	String getPageTag();

	void resetPage();
}
