/*
 * Header entry placed among FriendListAdapter's items. It holds the caption text and the layout
 * resource that getView inflates for it.
 */
package com.pelvazo.lyricplayer.android.adapters;

final class SectionHeaderItem {
	public String caption;
	public int layoutRes;

	public SectionHeaderItem(FriendListAdapter adapter,
            String caption, int layoutRes) {
        this.caption = caption;
        this.layoutRes = layoutRes;
	}
}
