/*
 * On a click whose view is tagged with a SongboxListItemInfo, pushes a list of the users who liked
 * that item onto the dashboard fragment's pager, passing the activity's API client, the item's
 * likes and its song. Views with other tags are ignored.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AllLikeUsersActivity;

final class DashboardLikeUsersClickListener implements View.OnClickListener {
    final DashboardFragment fragment;
    DashboardLikeUsersClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof SongboxListItemInfo) {
            SongboxListItemInfo item = (SongboxListItemInfo)tag;
            AllLikeUsersActivity fragment = new AllLikeUsersActivity();
            fragment.putArguments(((MainTabbedActivity) DashboardLikeUsersClickListener.this.fragment.getActivity()).getTwApiClient(), item.getLikes(), item.toSong());
            DashboardLikeUsersClickListener.this.fragment.getPager().push(fragment);
        }
    }
};
