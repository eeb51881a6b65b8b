/*
 * Applies a radial brightness ramp to a copy of a Bitmap, pixel by pixel through darkenColor:
 * pixels near the centre are lightened and the rest are darkened. Images 16 pixels or less on
 * their shorter side instead get one uniform colour filter, built once per instance by
 * createDarkenFilter. createSample draws the same ramp over flat mid-gray. As in the other
 * filters, a failure recycles the partial bitmap.
 */
package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;

import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;
import com.pelvazo.lyricplayer.android.lyricart.filters.ImageFilter;

final class VignetteFilter implements ImageFilter {
	
	private ColorMatrixColorFilter darkenFilter;
	
	public VignetteFilter() {
		this.darkenFilter = createDarkenFilter();
	}

	public final Bitmap applyFilter(final Bitmap source) {
		return applyFilter(source, null);
	}

	public final Bitmap applyFilter(final Bitmap source, final Bundle options) {
		Bitmap result = null;

		try {
			final Point imageBounds = new Point();
			if (BitmapBoundsHelper.checkBounds(source, imageBounds)) {
				result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
				// The test uses the shorter side, so a 400x10 strip takes the uniform path.
				if (Math.min(imageBounds.x, imageBounds.y) <= 16) {
					// The image's too small.  A uniform brightness change is fine.
					final Rect rect = new Rect(0, 0, imageBounds.x, imageBounds.y);
					final Paint paint = new Paint();
					// This filter maps each channel c to 0.5c + 127.5, so black becomes about 128
					// and white stays 255.
					paint.setColorFilter(darkenFilter);
					final Canvas canvas = new Canvas(result);
					canvas.drawBitmap(source, rect, rect, paint);
				} else {
					// Create the vignette
					final float centerX = imageBounds.x / 2.0f;
					final float centerY = imageBounds.y / 2.0f;
					// The radius is three quarters of the shorter side, so a 200x100 image gives
					// radius 75 around centre (100, 50).
					final float appliedRadius = Math.min(imageBounds.x, imageBounds.y) * 3 / 4.0f;
					final float adjustmentScale = 1.25f / (appliedRadius * appliedRadius);
					
					for(int y = 0; y < imageBounds.y; y++) {
						for(int x = 0; x < imageBounds.x; x++) {
							final float deltaX = x - centerX;
							final float deltaY = y - centerY;
							final double cartesianDistance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);

							final float distance = Math.max(0.0f, appliedRadius - (float) cartesianDistance);
							// With distance = radius - d, clamped at 0, this value is +0.5 at the
							// centre (1.25 - 0.75). It falls through zero about 0.225 radii out
							// and reaches -0.75 at the radius and beyond. In the 200x100 case,
							// corner (0,0) lies 111.8 out, so it keeps a quarter of its
							// brightness.
							final float percentDarker = (distance * (distance * adjustmentScale)) + -0.75f;
							result.setPixel(x, y, darkenColor(source.getPixel(x, y), percentDarker));							
						}
					}
				}
			}
		} catch (Throwable e) {
			if (result != null) {
				result.recycle();
				result = null;
			}
		}
		
		return (result != null) ? result : source;
	}

	public final Bitmap createSample(final int bitmapSize) {
		Bitmap result = null;
		try {
			if (bitmapSize > 0) {
				result = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);

				final float centerX = bitmapSize / 2.0f;
				final float centerY = bitmapSize / 2.0f;
				final float appliedRadius = bitmapSize * 3 / 4.0f;
				final float adjustmentScale = 1.25f / (appliedRadius * appliedRadius);
				
				for(int y = 0; y < bitmapSize; y++) {
					for(int x = 0; x < bitmapSize; x++) {
						final float deltaX = x - centerX;
						final float deltaY = y - centerY;
						final double cartesianDistance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);

						final float distance = Math.max(0.0f, appliedRadius - (float) cartesianDistance);
						final float percentDarker = (distance * (distance * adjustmentScale)) + -0.75f;
						// A gray channel of 136 becomes 0.5*136 + 127.5 = 195.5, rounded to 196,
						// at the centre, and roughly 35 near the corners, which lie just inside
						// the radius.
						result.setPixel(x, y, darkenColor(0xFF888888, percentDarker));							
					}
				}
			}
		} catch(Throwable e) {
			if (result != null) {
				result.recycle();
				result = null;
			}
		}
		return (result);	
	}

	public final FilterType getType() {
		return (FilterType.DUMMY1);
	}
	
	
	// UTILITY METHODS
	
	/**
	 * Returns a ColorMatrixColorFilter that can be used on a Paint to change an image's brightness
	 */
	private static ColorMatrixColorFilter createDarkenFilter() {
		final float brightnessLevel = 0.5f;
		
		// Prepare and fill in the matrix
	    final float[] colorMatrixValues = new float[4*5];
	    // Twenty values form a row-major 4x5 ColorMatrix: index 5*i+i holds channel i's gain and
	    // 5*i+4 its constant offset.
	    for(int i=0; i < colorMatrixValues.length; i++) {
	    	colorMatrixValues[i] = 0.0f;
	    }
	    // The level is clamped to [-1, 1]. With the fixed 0.5 the else branch runs, giving gain
	    // 0.5 and offset 127.5.
	    final float brightnessUsed = Math.min(Math.max(-1.0f, brightnessLevel), 1.0f);
	    if (brightnessUsed <= 0.0f) {
		    final float darkenVal = 1 + brightnessUsed;
		    colorMatrixValues[5 * 0 + 0] = colorMatrixValues[5 * 1 + 1] = colorMatrixValues[5 * 2 + 2] = darkenVal;
	    } else {
		    final float lightenVal = 1 - brightnessUsed;
		    colorMatrixValues[5 * 0 + 0] = colorMatrixValues[5 * 1 + 1] = colorMatrixValues[5 * 2 + 2] = lightenVal;
		    colorMatrixValues[5 * 0 + 4] = colorMatrixValues[5 * 1 + 4] = colorMatrixValues[5 * 2 + 4] = 255.0f * brightnessUsed;
	    }

	    // Don't forget: alpha is usually 1.0
	    colorMatrixValues[5 * 3 + 3] = 1.0f;
	    return (new ColorMatrixColorFilter(colorMatrixValues));
	}

	/**
	 * Per-pixel form of the same rule: negative changes scale channels toward 0, positive ones
	 * blend toward 255, and exactly 0 returns the colour untouched. For example, channel 100 with
	 * +0.5 gives 177.5, rounded to 178, and with -0.75 it gives 25.
	 */
	private static int darkenColor(final int sourceColor, final float intensityChange) {
		int result = (sourceColor);
		if (intensityChange != 0.0f) {		// go for exact equality
			final float[] rgbValues = new float[]{Color.red(sourceColor), Color.green(sourceColor), Color.blue(sourceColor)};
		    final float intensityChangeUsed = Math.min(Math.max(-1.0f, intensityChange), 1.0f);
		    if (intensityChangeUsed <= 0.0f) {
			    final float darkenVal = 1 + intensityChangeUsed;
			    for(int i = 0; i < 3; i++) {
			    	rgbValues[i] *= darkenVal;
			    }
		    } else {
			    final float lightenVal = 1 - intensityChangeUsed;
			    final float addedVal = 255.0f * intensityChangeUsed;
			    for(int i = 0; i < 3; i++) {
			    	rgbValues[i] = (rgbValues[i] * lightenVal + addedVal);
			    }
		    }

		    final int alpha = Color.alpha(sourceColor);		// keep original
		    result = Color.argb(alpha, clampToByte(rgbValues[0]), clampToByte(rgbValues[1]), clampToByte(rgbValues[2]));
		}

		return (result);
	}

	private static int clampToByte(final float val) {
		final float clamped = Math.min(Math.max(0.0f, val), 255.0f);
		return Math.round(clamped);
	}
}
