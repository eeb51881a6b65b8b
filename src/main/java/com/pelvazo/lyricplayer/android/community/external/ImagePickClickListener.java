/*
 * Always opens the image picker with cropping turned on, started from the pager so that the chosen
 * image returns to PostFragment under request code 4.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.view.View;

import com.pelvazo.lyricplayer.android.lyricart.ui.DialogGetImage;

final class ImagePickClickListener implements View.OnClickListener {
   final PostFragment fragment;

   ImagePickClickListener(PostFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      DialogGetImage dialog = new DialogGetImage();
      dialog.startWithCrop(true);
      fragment.getPager().startFragmentForResult(dialog, fragment, 4);
   }

}
