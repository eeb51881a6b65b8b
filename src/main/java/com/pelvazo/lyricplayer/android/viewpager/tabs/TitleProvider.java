package com.pelvazo.lyricplayer.android.viewpager.tabs;

/**
 * setViewPager requires the pager's adapter to implement this. updateTabs calls getTitle once for
 * each tab, with its position.
 */
public interface TitleProvider {
    /**
     * Provides the title of the views.
     * 
     * @param position the page
     * @return Return the title of the view
     */
    public String getTitle(int position);
}
