/*
 * Reopens the lyric art composer on click, without checking whether lyric art exists, unlike
 * AttachImageClickListener.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.view.View;

final class PostFragmentClickListener implements android.view.View.OnClickListener {
   final PostFragment fragment;

   PostFragmentClickListener(PostFragment postFragment) {
      super();
      fragment = postFragment;
   }

   @Override
   public final void onClick(View view) {
      fragment.openLyricArtComposer();
   }

}
