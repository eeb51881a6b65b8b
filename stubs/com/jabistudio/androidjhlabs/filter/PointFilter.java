// Stand-in for com.jabistudio.androidjhlabs.filter.PointFilter (android-jhlabs, not served): a filter that maps each pixel on its own.
package com.jabistudio.androidjhlabs.filter;

public abstract class PointFilter {

	/** Returns the new ARGB value of the pixel at x,y. */
	public abstract int filterRGB(int x, int y, int rgb);

	/** Filters row-major ARGB pixels into a new array; src is left as it is. */
	public int[] filter(int[] src, int w, int h) {
		int[] dst = new int[w * h];
		for (int y = 0, i = 0; y < h; y++) {
			for (int x = 0; x < w; x++, i++) {
				dst[i] = filterRGB(x, y, src[i]);
			}
		}
		return dst;
	}
}
