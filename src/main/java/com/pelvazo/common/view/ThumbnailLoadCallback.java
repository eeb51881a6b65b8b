package com.pelvazo.common.view;

import android.graphics.Bitmap;

import com.pelvazo.common.image.BitmapListener;

/** A callback for thumbnail load requests. */
final class ThumbnailLoadCallback implements BitmapListener
{
   final AbsRemoteImageView3 owner;

   ThumbnailLoadCallback(AbsRemoteImageView3 view)
   {
      owner = view;
   }

   /**
    * A thumbnail is applied directly as the final bitmap; a null one marks the url as failed. An
    * update is scheduled either way.
    */
   @Override
   public final void onBitmapLoaded(Bitmap bitmap)
   {
      // thumbnail source is no longer loading
      owner.cancelBitmapProcessing();

      // check if we got it
      if (bitmap != null)
      {
         // apply it
         owner.setDisplayedBitmap(bitmap);
      }

      // thumbnail failed to load
      else
      {
         owner.cancelLoad();
      }

      // schedule an update
      owner.scheduleUpdate();
   }
}
