/*
 * Decode callback for the avatar dialog: it clears the dialog's pending request, then shows the
 * bitmap only when decoding produced one.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.graphics.Bitmap;

import com.pelvazo.common.image.BitmapDecodeCallback;
import com.pelvazo.common.image.BitmapRequest;

final class AvatarLoadListener implements BitmapDecodeCallback
{
  final ProfileAvatarDialog dialog;
  AvatarLoadListener(ProfileAvatarDialog dialog) { this.dialog = dialog; }
  
  @Override
  public void onBitmapDecoded(BitmapRequest request, Bitmap resultBitmap)
  {
    // Cleared before the null check, so the request is released even when decoding fails.
    this.dialog.avatarRequest = null;
    if(resultBitmap != null)
    {
      this.dialog.setAvatarBitmap(resultBitmap);
    }
  }
}
