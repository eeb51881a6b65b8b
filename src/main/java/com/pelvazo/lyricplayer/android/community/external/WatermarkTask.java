/*
 * Stamps a logo onto the image file at imagePath in the background and writes it back over that
 * file as PNG. The constructor sets a decode budget from the app's memory class. doInBackground
 * reads only the bounds, picks a power-of-two sample size within that budget, decodes photo and
 * logo at that size, draws the logo near the bottom-right corner and compresses. onPostExecute
 * then notifies PostResultFragment.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.task.AsyncTaskBase;
import com.pelvazo.lyricplayer.resources.Drawable2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class WatermarkTask extends AsyncTaskBase {

   private PostResultFragment fragment;
   private Resources res;
   private String imagePath;

   private int maxPixels;

   public WatermarkTask(PostResultFragment fragment, String imagePath) {
      super();
      this.fragment = fragment;
      this.imagePath = imagePath;
      res = fragment.getResources();

      final ActivityManager am =
            (ActivityManager) fragment.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
      final int memClass = am.getMemoryClass();
      // getMemoryClass is in megabytes, so this is one eighth of the heap in bytes, capped at
      // 2048*1024*3. A 64 MB class gives 8388608, which the cap lowers to 6291456.
      maxPixels = memClass * 1024 * 1024 / 8;

      maxPixels = Math.min(maxPixels, 2048 * 1024 * 3);
   }

   @TargetApi(11)
   @Override
   protected final Object doInBackground(Object[] arg0) {
      AsyncResult<Void> result = null;

      Bitmap image =
                  null, watermark =
                  null, finalImage =
                  null;
      OutputStream f = null;
      try {
         if (imagePath != null) {

            // compute the best value for 'inSampleSize' based on available heap
            // and resolution
            int sampleSize = 1;

            BitmapFactory.Options bmfops = new BitmapFactory.Options();
            bmfops.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bmfops.inDither = true;
            if (android.os.Build.VERSION.SDK_INT >= 10)
               bmfops.inPreferQualityOverSpeed = true;
            bmfops.inSampleSize = sampleSize;
            bmfops.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(imagePath, bmfops);

            // The bounds-only pass above fills outWidth and outHeight without allocating pixels.
            // Multiplied by four bytes per ARGB_8888 pixel, this is the full decode size in bytes.
            final double totalPixels =
                        4.0f * bmfops.outWidth * bmfops.outHeight;
            // Each sample step divides both sides, so log2 of the byte ratio is halved. For
            // example, 4000x3000 gives 48000000 bytes, a ratio of about 7.63 against 6291456, and
            // log2 of 2.93. Halved and rounded up this is 2, so sampleSize is 4 and the decode
            // needs 3000000 bytes.
            if (totalPixels > maxPixels) {
               // Find the correct scale value. It should be the power of 2.
               sampleSize =
                           (1 << (int) Math.ceil(Math.log(totalPixels
                                                                / (double) maxPixels)
                                                       / Math.log(2) / 2.0));

               // A sample size above the shorter side would shrink that side below one pixel, so
               // the task ends with a null result.
               if (sampleSize > Math.min(bmfops.outWidth, bmfops.outHeight)) {
                  new StringBuilder("PostResultFragment::TaskGenerateWatermark::doInBackground: too narrow image (").append(bmfops.outWidth)
                        .append(",").append(bmfops.outHeight).append(") path[")
                        .append(imagePath).append("]");
                  return null;
               }
            }

            bmfops.inSampleSize = sampleSize;
            bmfops.inJustDecodeBounds = false;

            // The logo is decoded with the same options, so it is scaled down by the same sample
            // size as the photo.
            watermark = BitmapFactory.decodeResource(res, Drawable2.tw_logo_wm, bmfops);

            if (Build.VERSION.SDK_INT >= 11) {
               bmfops.inMutable = true;
               image = BitmapFactory.decodeFile(imagePath, bmfops);
            }
            else {
               image = BitmapFactory.decodeFile(imagePath, bmfops);
            }

            // decoded bitmaps are only mutable from API 11 on; older versions draw onto a copy
            if (android.os.Build.VERSION.SDK_INT >= 11) {
               finalImage = image;
            }
            else {
               finalImage =
                           Bitmap.createBitmap(image.getWidth(),
                                                                 image.getHeight(),
                                                                 image.getConfig());
            }

            if (image != null) {

               // A logo larger than the photo in either dimension cannot fit, so nothing is
               // written.
               if (watermark.getWidth() > image.getWidth() ||
                   watermark.getHeight() > image.getHeight())
                  return null;

               Canvas c = null;
               if (android.os.Build.VERSION.SDK_INT >= 11) {
                  c = new Canvas(finalImage);
               }
               else {
                  c = new Canvas(finalImage);
               }
               // The logo sits 7 pixels in from the right and bottom edges. A 1000x750 photo with
               // a 200x50 logo places it at 793, 693.
               float left =
                           image.getWidth() - watermark.getWidth() - 7;
               float top =
                           image.getHeight() - watermark.getHeight() - 7;

               if (image != finalImage) {
                  c.drawBitmap(image, new Matrix(), null);
               }
               c.drawBitmap(watermark, left, top, null);

               f = new FileOutputStream(imagePath);
               // The stream overwrites the source file. PNG is lossless, so the quality value 0 is
               // ignored.
               boolean compressed =
                           finalImage.compress(Bitmap.CompressFormat.PNG,
                                                                0, f);
               if (!compressed)
                  new StringBuilder("PostResultFragment::TaskGenerateWatermark::doInBackground: compress failed[").append(imagePath).append("]");
            }
         }
      }
      catch (Exception e) {
         // A failure is returned wrapped in AsyncResult; success and the early exits return null.
         result = new AsyncResult<Void>(e);
      }
      finally {
         if (f != null) {
            try {
               f.close();
            }
            catch (IOException e) {
            }
         }
         if (watermark != null) {
            watermark.recycle();
         }
         if (image != null) {
            image.recycle();
         }
         // The separate copy is recycled only when it differs from the photo, so the same bitmap
         // is not recycled twice.
         if (finalImage != image && finalImage != null) {
            finalImage.recycle();
         }
      }
      return result;
   }

   @Override
   protected final void onPostExecute(Object result) {
      if (!isTaskCancelled()) {
         PostResultFragment.onWatermarkFinished(fragment);
      }

      // References are cleared afterwards so the task does not keep the fragment or its resources
      // alive.
      fragment = null;
      res = null;
   }
}
