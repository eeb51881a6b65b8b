// Stand-in for com.jabistudio.androidjhlabs.filter.GrayFilter (android-jhlabs, not served): "grays out" the picture, each channel halfway to white.
package com.jabistudio.androidjhlabs.filter;

public class GrayFilter extends PointFilter {

	@Override
	public int filterRGB(int x, int y, int rgb) {
		int r = (((rgb >> 16) & 0xff) + 255) / 2;
		int g = (((rgb >> 8) & 0xff) + 255) / 2;
		int b = ((rgb & 0xff) + 255) / 2;
		return (rgb & 0xff000000) | (r << 16) | (g << 8) | b;
	}
}
