/*
 * Opens a user profile when a row in a likes list is clicked. The row view's tag decides: only a
 * Like tag is converted to a UserProfile and shown through the fragment's pager, and any other
 * tag, including null, is ignored.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.pelvazo.common.model.UserProfile;
import com.pelvazo.common.twapi.model.Like;
import com.pelvazo.lyricplayer.android.profile.UserProfileActivity;

final class LikeItemClickListener implements AdapterView.OnItemClickListener {

  final SongDetailsFragment fragment;
  
  LikeItemClickListener(SongDetailsFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    final Object item = view.getTag();
    if (item instanceof Like) {
      final UserProfile profile = ((Like)item).toUserProfile();
      final UserProfileActivity jp = new UserProfileActivity();
      jp.setUserId(profile);
      fragment.getPager().showFragment(jp);
    }
  }
  
}
