/*
 * Handles a click on the image area. With no lyric art yet it opens an image picker with cropping
 * under request code 4, and otherwise it reopens the lyric art composer.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.view.View;

import com.pelvazo.lyricplayer.android.lyricart.ui.DialogGetImage;

final class AttachImageClickListener implements View.OnClickListener {
   final PostFragment fragment;

   AttachImageClickListener(PostFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      if (fragment.lyricArt == null) {
         DialogGetImage dialog = new DialogGetImage();
         dialog.startWithCrop(true);
         fragment.getPager().startFragmentForResult(dialog, fragment, 4);
      }
      else {
         fragment.openLyricArtComposer();
      }
   }

}
