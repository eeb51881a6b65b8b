package com.pelvazo.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public final class BitmapUtil
{
    /**
     * Loads a bitmap from a file, using config RGB_565.
     */
    public static Bitmap decodeFile(String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of 4 and has no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = false;
        options.inScaled = false; // Disable density scaling
        
        return BitmapFactory.decodeFile(path, options);
    }
    
    /**
     * Picks a power-of-two sample size for the requested size; does nothing unless both sizes are positive.
     */
    public static void calculateInSampleSize(BitmapFactory.Options bitmapOptions, int reqWidth, int reqHeight) 
    {
        int inSampleSize = 1;
        // Halving first makes the loop test the size the next doubling would give, so decoded
        // sides stay above the request. For example, 1000x800 asked at 200x200 yields 2 and
        // decodes to 500x400.
        int width = bitmapOptions.outWidth >> 1; 
        int height = bitmapOptions.outHeight >> 1; 

        if (reqWidth > 0 && reqHeight > 0) 
        {
            while (width > reqWidth && height > reqHeight) 
            {
                inSampleSize <<= 1;
                width >>= 1;
                height >>= 1;
            }
            // inSampleSize is left unchanged when either requested size is 0 or less.
            bitmapOptions.inSampleSize = inSampleSize; 
        }
    }
    
	/**
	 * Creates a reflection of the passed in bitmap so that the result has the aspect ratio origWidth:origHeight.
	 * 
	 * Returns null if the bitmaps for the reflection can't be allocated.
	 */
	public static Bitmap createReflection(Bitmap originalImage, int origWidth, int origHeight)
	{
		Bitmap retval = null;
		final int REFLECTION_GAP = 2; // space between original bitmap and the reflection
		
		if (originalImage == null)
		{
			return null;
		}
		
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		// This is the room left under the image for the target ratio. Width 100 and height 100
		// with a 100x150 target gives 150-100-2 = 48. origWidth must not be 0.
		int reflectionHeight = (int)((float) origHeight * width / origWidth) - height - REFLECTION_GAP;
		
		// no room for a reflection: crop the image to the target ratio instead
		if (reflectionHeight <= 0)
		{
			// A 1:1 target on a 100x100 image gives a reflection height of -2, and the crop keeps
			// all 100 rows.
			int cropHeight = Math.min(height, (int)((float) origHeight * width / origWidth)); 
			new StringBuilder("BitmapUtil - Reflection height <= 0. Cropping: w:").append(width).append(" h:")
					.append(cropHeight);
			try
			{
				return Bitmap.createBitmap(originalImage, 0, 0, width, cropHeight);
			}
			catch (OutOfMemoryError oome)
			{
				// the cropped bitmap can't be allocated
				return null;
			}
		}

		Matrix matrix = new Matrix();
		// Flips vertically, so the bottom rows appear mirrored under the image.
		matrix.preScale(1, -1);

		Bitmap reflectionImage;
		Canvas canvas;
		Paint paint;

		try
		{
			// Create a Bitmap with the flip matrix applied to it,
			// using only the bottom rows of the image for the reflection
			reflectionImage = Bitmap.createBitmap(originalImage, 0, height-reflectionHeight, width, reflectionHeight, matrix, false);

			// Create a new bitmap with same width but taller to fit reflection
			retval = Bitmap.createBitmap(width, (height + REFLECTION_GAP + reflectionHeight), Bitmap.Config.ARGB_8888);
		}
		catch (OutOfMemoryError oome)
		{
			// If either allocation fails, null is returned.
			return retval;
		}

		// Create a new Canvas with the bitmap that's big enough for both images to fit in
		canvas = new Canvas(retval);

		// Draw the original image (top of canvas)
		canvas.drawBitmap(originalImage, 0, 0, null);
		// Draw an empty rect between the original image and the reflection
		canvas.drawRect(0, height, width, height + REFLECTION_GAP, new Paint());
		// Draw the reflectionImage (bottom of canvas)
		canvas.drawBitmap(reflectionImage, 0, (height + REFLECTION_GAP), null);

		// Create a Paint to draw the LinearGradient later
		paint = new Paint();

		// Setup a LinearGradient that fades the reflection out
		paint.setShader(new LinearGradient(
				0,
				originalImage.getHeight(),
				0,
				retval.getHeight() + REFLECTION_GAP,
				0x70ffffff, 
				0x00ffffff,
				Shader.TileMode.CLAMP));

		// Set the Transfer mode to be porter duff and destination in
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		// Draw a rectangle using the paint with our linear gradient
		canvas.drawRect(0, 
				height, 
				width,
				retval.getHeight() + REFLECTION_GAP, 
				paint);

		// The caller owns the result. originalImage is not recycled here.
		return retval;
	}

}
