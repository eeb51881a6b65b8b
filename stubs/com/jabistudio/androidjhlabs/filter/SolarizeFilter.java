// Stand-in for com.jabistudio.androidjhlabs.filter.SolarizeFilter (android-jhlabs, not served): the tones above the middle are inverted, the result stretched to the full range.
package com.jabistudio.androidjhlabs.filter;

public class SolarizeFilter extends PointFilter {

	@Override
	public int filterRGB(int x, int y, int rgb) {
		return (rgb & 0xff000000) | (solarize((rgb >> 16) & 0xff) << 16) | (solarize((rgb >> 8) & 0xff) << 8) | solarize(rgb & 0xff);
	}

	private static int solarize(int c) {
		return Math.abs(2 * c - 255);
	}
}
