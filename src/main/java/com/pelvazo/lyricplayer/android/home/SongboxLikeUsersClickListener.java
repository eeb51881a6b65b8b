/*
 * For a clicked view tagged with a SongboxListItemInfo, pushes a user list screen for that item
 * onto the dashboard fragment's pager. The screen is built with the activity's API client and the
 * item's song. Views with other tags are ignored.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AllLikeUsersActivity;

final class SongboxLikeUsersClickListener implements View.OnClickListener {
	final DashboardFragment fragment;
	SongboxLikeUsersClickListener(DashboardFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void onClick(View view) {
		Object tag = view.getTag();
	    if (tag instanceof SongboxListItemInfo) {
			SongboxListItemInfo item = (SongboxListItemInfo)tag;
		    AllLikeUsersActivity fragment = new AllLikeUsersActivity();
		    // Lists the item's resharers other than the item's owner, rather than its likes.
		    fragment.putArguments(((MainTabbedActivity) SongboxLikeUsersClickListener.this.fragment.getActivity()).getTwApiClient(), 
		    		item.getReshares().getProfilesExcept(item.getUser().getUuid()), 
		    		item.toSong());
		    SongboxLikeUsersClickListener.this.fragment.getPager().push(fragment);
	    }
    }
}
