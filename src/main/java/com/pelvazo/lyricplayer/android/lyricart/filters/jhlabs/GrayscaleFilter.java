/*
 * Makes a desaturated copy of a Bitmap by drawing it through a zero-saturation ColorMatrix onto a
 * new ARGB_8888 bitmap, and draws a white-to-black vertical gradient as its sample. Both methods
 * catch any Throwable and recycle the half-built bitmap; applyFilter then returns the untouched
 * source and createSample returns null.
 */
package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;

import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;
import com.pelvazo.lyricplayer.android.lyricart.filters.ImageFilter;

/**
 * Quick, naive grayscale filter
 */
final class GrayscaleFilter implements ImageFilter {

	public final Bitmap applyFilter(final Bitmap source) {
		return applyFilter(source, null);
	}

	public final Bitmap applyFilter(final Bitmap source, final Bundle options) {
		Bitmap result = null;

		try {
			final Point imageBounds = new Point();
			// Nothing is allocated unless BitmapBoundsHelper.checkBounds accepts the source and
			// fills imageBounds.
			if (BitmapBoundsHelper.checkBounds(source, imageBounds)) {
				result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
				// The same rectangle serves as source and destination, so pixels map one-to-one
				// without scaling.
				final Rect rect = new Rect(0, 0, imageBounds.x, imageBounds.y);
				final Paint paint = new Paint();
				// Use the prebuilt ColorMatrix
				final ColorMatrix cm = new ColorMatrix();
				// Saturation 0 turns each pixel's RGB into its weighted luminance, and alpha
				// passes through unchanged.
				cm.setSaturation(0);
				paint.setColorFilter(new ColorMatrixColorFilter(cm));
				final Canvas canvas = new Canvas(result);
				canvas.drawBitmap(source, rect, rect, paint);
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
			// A size of zero or less returns null.
			if (bitmapSize > 0) {
				result = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
				final Rect rect = new Rect(0, 0, bitmapSize, bitmapSize);
				final Paint paint = new Paint();
				// The gradient is already gray, so unlike SepiaFilter no filter is applied to the
				// sample.
				final LinearGradient gradient = new LinearGradient(0, 0, 0, bitmapSize, Color.WHITE, Color.BLACK, Shader.TileMode.REPEAT);
				paint.setShader(gradient);
				final Canvas canvas = new Canvas(result);
				canvas.drawRect(rect, paint);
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
		return (FilterType.GRAYSCALE);
	}
	
}
