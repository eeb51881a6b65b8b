/*
 * Flips the fragment's tumblrCheck checkbox whenever the view this listener is attached to is
 * clicked.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.view.View;

final class ToggleSwitchClickListener implements View.OnClickListener {
   final PostFragment fragment;

   ToggleSwitchClickListener(PostFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      fragment.tumblrCheck.toggle();
   }
}
