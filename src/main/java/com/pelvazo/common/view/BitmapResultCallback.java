package com.pelvazo.common.view;

import android.graphics.Bitmap;

import com.pelvazo.common.image.BitmapDecodeCallback;
import com.pelvazo.common.image.BitmapRequest;

/** A callback for (raw) bitmap source file result requests. */
final class BitmapResultCallback implements BitmapDecodeCallback
{
   final AbsRemoteImageView3 owner;

   BitmapResultCallback(AbsRemoteImageView3 view)
   {
      owner = view;
   }

   /**
    * The loading state is cleared before the result is used; a null bitmap marks the url as failed
    * so it is not requested again.
    */
   @Override
   public final void onBitmapDecoded(BitmapRequest request, Bitmap bmp)
   {
      // bitmap source is no longer loading
      owner.cancelBitmapLoad();

      // check if we got it
      if (bmp != null)
      {
         // keep the source bitmap
         owner.sourceBitmap = bmp;

         // check for immediate apply
         final Bitmap resultBitmap = owner.processBitmap(false);
         // A null result keeps only the source bitmap for a later update.
         if (resultBitmap != null)
         {
            // apply the bitmap
            owner.setDisplayedBitmap(resultBitmap);
         }
      }

      // bitmap source failed
      else
      {
         owner.cancelLoad();
      }

      // schedule an update
      owner.scheduleUpdate();
   }
}
