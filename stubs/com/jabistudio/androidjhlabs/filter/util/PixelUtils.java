// Stand-in for com.jabistudio.androidjhlabs.filter.util.PixelUtils (android-jhlabs, not served): the channel clamp only.
package com.jabistudio.androidjhlabs.filter.util;

public class PixelUtils {

	/** Clamps a channel value to 0..255. */
	public static int clamp(int c) {
		return c < 0 ? 0 : (c > 255 ? 255 : c);
	}
}
