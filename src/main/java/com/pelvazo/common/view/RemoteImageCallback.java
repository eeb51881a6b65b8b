package com.pelvazo.common.view;

import android.graphics.Bitmap;

import com.pelvazo.common.image.BitmapDecodeCallback;
import com.pelvazo.common.image.BitmapRequest;

/**
 * Delivers decoded bitmaps to the owning view's image target.
 */
final class RemoteImageCallback implements BitmapDecodeCallback
{
   /** The owner. */
   final AbsRemoteImageView view;

   RemoteImageCallback(AbsRemoteImageView view)
   {
      super();
      this.view = view;
   }

   @Override
   public final void onBitmapDecoded(BitmapRequest request, Bitmap bmp)
   {
      // ignore results of stale requests
      if (view.loadRequest == request)
      {
         // Only the request the view still holds reaches here; its load is cleared before the
         // bitmap is handed on.
         view.cancelRequest();

         // hand the bitmap to the image target, which shows it and ends its loading state
         view.imageView.postResult(bmp);
      }
   }
}
