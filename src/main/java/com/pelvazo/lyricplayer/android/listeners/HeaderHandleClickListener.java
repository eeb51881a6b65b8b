package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;

import com.pelvazo.common.model.UserId;
import com.pelvazo.common.twapi.model.CommentUser;
import com.pelvazo.lyricplayer.android.profile.UserProfileActivity;

/**
 * Opens the profile of the user who shared the item, from the screen name in the song page's header.
 */
final class HeaderHandleClickListener implements View.OnClickListener {

  final SongDetailsFragment fragment;

  HeaderHandleClickListener(SongDetailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    final CommentUser user = fragment.item.getUser();
    final UserProfileActivity jp = new UserProfileActivity();
    jp.setUserId(new UserId(user.getUuid(), user.getHandle()));
    fragment.getPager().showFragment(jp);
  }
}
