/*
 * Opens the list of users who liked a feed item. It builds an AllLikeUsersActivity from the tagged
 * item's likes and song, then pushes it onto the activity's view pager.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.common.activity.AllLikeUsersActivity;

/**
 * Opens AllLikeUsersActivity with the like user list.
 */
/*package*/ final class LikeUsersClickListener implements View.OnClickListener {
  
  final DashboardFeedController owner;
  
  /*package*/ LikeUsersClickListener(DashboardFeedController owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(View v) {
    Object tag = v.getTag();
    if (tag instanceof SongboxListItemInfo) {
      SongboxListItemInfo songboxItem = (SongboxListItemInfo) tag;
      
      AllLikeUsersActivity activity = new AllLikeUsersActivity();
      // The API client, the like list and the song are handed over before the push, so the pushed
      // page has its data when it is shown.
      activity.putArguments(this.owner.activity.getTwApiClient(),
        songboxItem.getLikes(),
        songboxItem.toSong());
      
      this.owner.activity.getViewPagerManager().pushFragment(activity);
    }
  }
}
