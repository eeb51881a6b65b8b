/*
 * Opens the muses screen in the pager. For another user's profile it first loads that user's
 * state; on one's own profile it is attached without one.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.view.View;

import com.pelvazo.lyricplayer.android.listeners.MusesActivity;

final class MusesClickListener implements View.OnClickListener
{
  final ProfileHeaderViewProvider owner;
  MusesClickListener(ProfileHeaderViewProvider owner) { this.owner = owner; }
  
  @Override
  public void onClick(View v) 
  {
    MusesActivity h = new MusesActivity();
    if(!this.owner.activity.isSelfMode()) { 
    	h.loadForUserState(this.owner.activity.profile);
    }
    this.owner.activity.getPager().attachFragment(h);
  }
}
