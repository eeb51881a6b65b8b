package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.common.activity.AllLikeUsersActivity;

/**
 * Opens AllLikeUsersActivity with the reshare user list.
 */
/*package*/ final class LikeUsersByNameClickListener implements View.OnClickListener {
  
  final DashboardFeedController owner;
  
  /*package*/ LikeUsersByNameClickListener(DashboardFeedController owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(View v) {
    Object tag = v.getTag();
    if (tag instanceof SongboxListItemInfo) {
      SongboxListItemInfo songboxItem = (SongboxListItemInfo) tag;
      
      AllLikeUsersActivity activity = new AllLikeUsersActivity();
      // Differs from LikeUsersClickListener only in the list it passes: the item's reshares,
      // without the item's own user.
      activity.putArguments(this.owner.activity.getTwApiClient(),
        songboxItem.getReshares().getProfilesExcept(songboxItem.getUser().getUuid()),
        songboxItem.toSong());
      
      this.owner.activity.getViewPagerManager().pushFragment(activity);
    }
  }
}
