/*
 * Makes a sepia-toned copy of a Bitmap by drawing it through a hand-built ColorMatrix onto a new
 * ARGB_8888 bitmap, and builds its sample by filtering a diagonal white-to-black gradient. On any
 * Throwable the partial bitmap is recycled; applyFilter then returns the source and createSample
 * returns null.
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

final public class SepiaFilter implements ImageFilter {

	public final FilterType getType() {
		return (FilterType.SEPIA);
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
				final Rect rect = new Rect(0, 0, imageBounds.x, imageBounds.y);
				final Paint paint = new Paint();
				// Unfortunately, there's no built in filter.
				final float[] colorMatrixValues = new float[]{0.393f, 0.769f, 0.189f, 0, 0,
						0.349f, 0.686f, 0.168f, 0, 0,
						0.272f, 0.534f, 0.131f, 0, 0,
						0, 0, 0, 1, 0,
						};
				// The matrix is 4x5 and row-major: each output colour mixes all three inputs with
				// no offset, and alpha is copied. Row sums of 1.351, 1.203 and 0.937 turn white
				// into about (344, 307, 239), which the colour filter clamps to (255, 255, 239).
				final ColorMatrix cm = new ColorMatrix(colorMatrixValues);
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
			if (bitmapSize > 0) {
				result = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
				final Rect rect = new Rect(0, 0, bitmapSize, bitmapSize);
				final Paint paint = new Paint();
				// The gradient runs from white at the top-left corner to black at the bottom-right
				// corner.
				final LinearGradient gradient = new LinearGradient(0, 0, bitmapSize, bitmapSize, Color.WHITE, Color.BLACK, Shader.TileMode.REPEAT);
				paint.setShader(gradient);
				final Canvas canvas = new Canvas(result);
				canvas.drawRect(rect, paint);
				// If applyFilter fails it returns its input, which leaves the sample as the plain
				// gradient.
				result = (applyFilter(result, null));		// apply once we've drawn the gradient
			}
		} catch(Throwable e) {
			if (result != null) {
				result.recycle();
				result = null;
			}
		}
		return (result);	
	}

}
