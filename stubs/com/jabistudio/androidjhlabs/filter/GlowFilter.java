// Stand-in for com.jabistudio.androidjhlabs.filter.GlowFilter (android-jhlabs, not served): a soft blurred copy added onto the picture, so the light parts glow.
package com.jabistudio.androidjhlabs.filter;

import com.jabistudio.androidjhlabs.filter.util.PixelUtils;

public class GlowFilter {

	private final float radius = 2;
	private final float amount = 0.5f;

	public int[] filter(int[] src, int w, int h) {
		BoxBlurFilter blur = new BoxBlurFilter();
		blur.setRadius(radius);
		// three box passes come close to a gaussian
		int[] soft = blur.filter(blur.filter(blur.filter(src, w, h), w, h), w, h);
		int[] dst = new int[w * h];
		for (int i = 0; i < dst.length; i++) {
			int p = src[i];
			int s = soft[i];
			int r = PixelUtils.clamp(((p >> 16) & 0xff) + Math.round(amount * ((s >> 16) & 0xff)));
			int g = PixelUtils.clamp(((p >> 8) & 0xff) + Math.round(amount * ((s >> 8) & 0xff)));
			int b = PixelUtils.clamp((p & 0xff) + Math.round(amount * (s & 0xff)));
			dst[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
		}
		return dst;
	}
}
