/*
 * Identity filter: both applyFilter forms return the very Bitmap passed in, so the result and the
 * source are one object, and the sample is a fixed image.
 */
package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;
import com.pelvazo.lyricplayer.android.lyricart.filters.ImageFilter;

final class AsIsFilter implements ImageFilter {

	public final Bitmap applyFilter(final Bitmap source) {
		return (source);
	}

	public final Bitmap applyFilter(final Bitmap source, final Bundle options) {
		return (source);
	}

	/**
	 * bitmapSize is ignored, and the sample is always a single opaque black pixel.
	 */
	public final Bitmap createSample(final int bitmapSize) {
		final Bitmap result = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		result.eraseColor(0xFF000000);
		return (result);
	}

	public final FilterType getType() {
		return (FilterType.ASIS);
	}
}
