// Stand-in for com.jabistudio.androidjhlabs.filter.PosterizeFilter (android-jhlabs, not served): each channel cut to a few even levels.
package com.jabistudio.androidjhlabs.filter;

public class PosterizeFilter extends PointFilter {

	private int[] levels;

	public PosterizeFilter() {
		setNumLevels(6);
	}

	public void setNumLevels(int numLevels) {
		levels = new int[256];
		for (int c = 0; c < 256; c++) {
			levels[c] = numLevels > 1 ? (c * numLevels / 256) * 255 / (numLevels - 1) : 0;
		}
	}

	@Override
	public int filterRGB(int x, int y, int rgb) {
		return (rgb & 0xff000000) | (levels[(rgb >> 16) & 0xff] << 16) | (levels[(rgb >> 8) & 0xff] << 8) | levels[rgb & 0xff];
	}
}
