package com.pelvazo.common.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pelvazo.common.image.BitmapListener;

/** A callback for bitmap load requests. */
final class BitmapLoadCallback implements BitmapListener
{
   final AbsRemoteImageView3 owner;

   BitmapLoadCallback(AbsRemoteImageView3 view)
   {
      owner = view;
   }

   /**
    * Ends the bitmap load, then wraps a non-null bitmap with the owner's resources so its density
    * follows them; an update is scheduled either way.
    */
   @Override
   public final void onBitmapLoaded(Bitmap bitmap)
   {
      // the drawable bitmap is no longer loading
      owner.cancelDrawableProcessing();

      // check if we got it
      if (bitmap != null)
      {
         // wrap the bitmap and apply it as the drawable
         final Drawable newSource =
               new BitmapDrawable(owner.getResources(), bitmap);
         owner.setDisplayedDrawable(newSource);
      }

      // bitmap failed to load
      else
      {
         owner.drawableLoadFailed = true;
      }

      // schedule an update
      owner.scheduleUpdate();
   }
}
