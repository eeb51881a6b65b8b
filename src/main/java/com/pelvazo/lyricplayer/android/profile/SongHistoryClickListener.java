/*
 * Opens the song history screen in the pager for the profile's user, passing along whether the
 * profile is the viewer's own.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.view.View;

import com.pelvazo.lyricplayer.android.listeners.SongHistoryActivity;

final class SongHistoryClickListener implements View.OnClickListener
{
  final ProfileHeaderViewProvider owner;
  SongHistoryClickListener(ProfileHeaderViewProvider owner) { this.owner = owner; }
  
  @Override
  public void onClick(View v) 
  {
    SongHistoryActivity h = new SongHistoryActivity();
    h.setUserArguments(this.owner.activity.profile.getUserId(), owner.activity.isSelfMode());
    this.owner.activity.getPager().attachFragment(h);
  }
}
