/*
 * Flips the fragment's twitterCheck checkbox whenever the view this listener is attached to is
 * clicked, whichever view that is.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.view.View;

final class CheckboxToggleClickListener implements View.OnClickListener {
   final PostFragment fragment;

   CheckboxToggleClickListener(PostFragment postFragment) {
      super();
      fragment = postFragment;
   }

   @Override
   public final void onClick(View view) {
      fragment.twitterCheck.toggle();
   }
}
