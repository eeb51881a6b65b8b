/*
 * Routes taps on the no-followers list through the fragment's pager. Row 1 opens `InviteActivity`
 * and row 2 opens `DashboardPopularFeedFragment`. Row 0, which the adapter disables, and any other
 * position do nothing.
 */
package com.pelvazo.lyricplayer.android.listeners.songbox;

import android.view.View;
import android.widget.AdapterView;

import com.pelvazo.lyricplayer.android.home.DashboardPopularFeedFragment;
import com.pelvazo.lyricplayer.android.listeners.InviteActivity;

final class NoFollowersItemClickListener implements AdapterView.OnItemClickListener {
   final NoFollowersFragment fragment;

   NoFollowersItemClickListener(NoFollowersFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if(position == 1) {
         this.fragment.getPager().showFragment(new InviteActivity());
      } else if(position == 2) {
         this.fragment.getPager().showFragment(new DashboardPopularFeedFragment());
      }
   }
}
