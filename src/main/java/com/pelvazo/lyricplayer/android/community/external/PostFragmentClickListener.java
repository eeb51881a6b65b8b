package com.pelvazo.lyricplayer.android.community.external;

import android.view.View;

/**
 * Click handler that opens the owning fragment's image editor.
 */
final class PostFragmentClickListener implements android.view.View.OnClickListener {
   final PostFragment fragment;

   PostFragmentClickListener(PostFragment param) {
      super();
      fragment = param;
   }

   @Override
   public final void onClick(View param) {
      fragment.openLyricArtComposer();
   }

}
