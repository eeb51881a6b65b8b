/*
 * Builds a profile screen for the owner of the fragment's current item and shows it through the
 * pager; fragment.item must be set before a click.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;

import com.pelvazo.lyricplayer.android.profile.UserProfileActivity;

final class SongOwnerProfileClickListener implements View.OnClickListener {

  final SongDetailsFragment fragment;
  
  SongOwnerProfileClickListener(SongDetailsFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View v) {
    final UserProfileActivity jp = new UserProfileActivity();
    jp.setUserId(fragment.item.getUser().toUserId());
    fragment.getPager().showFragment(jp);
  }
  
}
