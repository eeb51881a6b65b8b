/*
 * Opens the profile of the user who owns the fragment's current item. It converts that user to a
 * UserId and shows a new profile screen through the pager, so fragment.item must already be set.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;

import com.pelvazo.common.model.UserId;
import com.pelvazo.lyricplayer.android.profile.UserProfileActivity;

final class SongOwnerIdClickListener implements View.OnClickListener {

  final SongDetailsFragment fragment;
  
  SongOwnerIdClickListener(SongDetailsFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View v) {
    final UserId id = fragment.item.getUser().toUserId();
    final UserProfileActivity jp = new UserProfileActivity();
    jp.setUserId(id);
    fragment.getPager().showFragment(jp);
  }
  
}
