/*
 * Delivers loaded album art to a view held only through a weak reference, so this callback does
 * not keep the view alive. onArtLoaded applies the bitmap only if the view still exists and the
 * finished request is the same object as the view's mTask, checked while holding the view's lock.
 * After clear runs, every later result is ignored.
 */
package com.pelvazo.common.view;

import android.graphics.Bitmap;

import com.pelvazo.common.media.album.AlbumArtCacheTaskType;
import com.pelvazo.common.media.album.AlbumArtListener;
import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.common.media.album.AlbumArtSource;

import java.lang.ref.WeakReference;

/**
 * A callback for view updates.
 */
final class AlbumArtCallback implements AlbumArtListener
{
   private WeakReference<AbsAlbumView> viewRef = null;

   /**
    * Constructor.
    * 
    * @param view
    *           the view reference
    */
   public AlbumArtCallback(AbsAlbumView view)
   {
      this.viewRef = new WeakReference<AbsAlbumView>(view);
   }

   @Override
   public final void onArtLoaded(AlbumArtRequest request,
         AlbumArtCacheTaskType type, Bitmap art, AlbumArtSource src, String path)
   {
      // get the view reference
      AbsAlbumView view = (viewRef != null) ? viewRef.get() : null;
      if (view != null)
      {
         synchronized (view)
         {
            // Identity comparison, so results from a request the view has since replaced are
            // dropped.
            if (request == view.mTask)
            {
               view.setBitmap(art);
            }
         }
      }
   }

   /**
    * Drops the view reference.
    */
   public final void clear()
   {
      this.viewRef = null;
   }
}
