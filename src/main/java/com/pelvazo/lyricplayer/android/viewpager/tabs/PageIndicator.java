package com.pelvazo.lyricplayer.android.viewpager.tabs;

import android.support.v4.view.ViewPager;

/**
 * A visual indicator of the current page of a pager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {}
