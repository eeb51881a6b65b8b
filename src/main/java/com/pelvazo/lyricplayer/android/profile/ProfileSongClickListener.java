/*
 * Handles a tap on a profile songbox item by opening the song details for its history id in the
 * activity's pager, marked as called from the profile.
 */
package com.pelvazo.lyricplayer.android.profile;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.adapters.ItemCallback;
import com.pelvazo.lyricplayer.android.listeners.SongDetailsFragment;
import com.pelvazo.lyricplayer.android.listeners.SongDetailsFragment.CallerUi;

final class ProfileSongClickListener implements ItemCallback {
  
  final UserProfileActivity activity;
  
  ProfileSongClickListener(UserProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItem(Object convertedObject) {
    // The item must be a SongboxListItemInfo; any other type throws ClassCastException.
    SongboxListItemInfo songboxInfo = (SongboxListItemInfo) convertedObject;
    SongDetailsFragment.showFor(
        activity.getPager(),
        songboxInfo.getHistoryId(),
        false,
        CallerUi.PROFILE);
  }

}
