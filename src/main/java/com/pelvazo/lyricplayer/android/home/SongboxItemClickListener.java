/*
 * On a click whose view is tagged with a SongboxListItemInfo, asks the dashboard fragment to show
 * that item's song details, passing false; other tags are ignored.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;

final class SongboxItemClickListener implements View.OnClickListener {
	final DashboardFragment fragment;
	SongboxItemClickListener(DashboardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public final void onClick(View view) {
    	Object tag = view.getTag();
    	if (tag instanceof SongboxListItemInfo) {
    		SongboxListItemInfo item = (SongboxListItemInfo)tag;
    		SongboxItemClickListener.this.fragment.showSongDetails(item, false);
    	}
    }
}
