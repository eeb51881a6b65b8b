// Stand-in for com.jabistudio.androidjhlabs.filter.ThresholdFilter (android-jhlabs, not served): black or white by luminance.
package com.jabistudio.androidjhlabs.filter;

public class ThresholdFilter extends PointFilter {

	@Override
	public int filterRGB(int x, int y, int rgb) {
		int r = (rgb >> 16) & 0xff;
		int g = (rgb >> 8) & 0xff;
		int b = rgb & 0xff;
		int l = (r * 299 + g * 587 + b * 114) / 1000;
		return (rgb & 0xff000000) | (l > 127 ? 0xffffff : 0);
	}
}
