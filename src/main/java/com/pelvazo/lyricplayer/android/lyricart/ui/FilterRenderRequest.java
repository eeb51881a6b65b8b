/*
 * Holds the inputs of one queued filter render as filled by FilterImageRenderer.render, plus the
 * cache key its result is stored under. toString reports only whether a bitmap is present, not the
 * bitmap.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

final class FilterRenderRequest {
	public FilterType filter;
	public ImageView target;
	public String imageUri;
	public Bitmap image;
	public int size;
	public int defaultImageId;
	public String defaultImageUri;
	public String cacheKey;

	@Override
	public final String toString() {
		return new StringBuilder().append("filter:").append(filter)
			.append(", iuri{").append(imageUri).append("}, hi:")
			.append((image != null)).append(", sz:").append(size)
			.append(", defImgId:").append(defaultImageId).append(
					", defImgUri{").append(defaultImageUri).append("}, uri{")
			.append(cacheKey).append("}").toString();
	}
}
