package com.pelvazo.common.view;

import android.graphics.drawable.Drawable;

import com.pelvazo.common.image.DrawableCallback;

/** A callback for drawable load requests. */
final class DrawableLoadCallback implements DrawableCallback
{
   final AbsRemoteImageView3 owner;

   DrawableLoadCallback(AbsRemoteImageView3 view)
   {
      owner = view;
   }

   /**
    * The loading state is cleared first, then the source is stored or failure is flagged; an
    * update is scheduled on both paths.
    */
   @Override
   public final void onDrawableLoaded(Drawable newVal)
   {
      // drawable source is no longer loading
      owner.cancelDrawableLoad();

      // check if we got it
      if (newVal != null)
      {
         // keep the source drawable
         owner.sourceDrawable = newVal;

         // check for immediate apply
         final Drawable resultDrawable = owner.processDrawable(false);
         // A null result applies nothing now; only the source drawable is kept.
         if (resultDrawable != null)
         {
            // apply the drawable
            owner.setDisplayedDrawable(resultDrawable);
         }
      }

      // the load attempt failed
      else
      {
         owner.drawableLoadFailed = true;
      }

      // schedule an update
      owner.scheduleUpdate();

   }
}
