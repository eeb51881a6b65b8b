/*
 * Opens a user profile when a list row is clicked. The row view's tag decides: a UserProfile tag
 * is passed straight to a new profile screen shown through the fragment's pager, and any other tag
 * is ignored.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.pelvazo.common.model.UserProfile;
import com.pelvazo.lyricplayer.android.profile.UserProfileActivity;

final class UserProfileItemClickListener implements AdapterView.OnItemClickListener {

  final SongDetailsFragment fragment;
  
  UserProfileItemClickListener(SongDetailsFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    final Object item = view.getTag();
    if (item instanceof UserProfile) {
      final UserProfileActivity jp = new UserProfileActivity();
      jp.setUserId((UserProfile)item);
      fragment.getPager().showFragment(jp);
    }
  }
  
}
