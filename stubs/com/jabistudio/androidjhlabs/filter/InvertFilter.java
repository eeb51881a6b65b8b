// Stand-in for com.jabistudio.androidjhlabs.filter.InvertFilter (android-jhlabs, not served): inverts the colour channels, keeps alpha.
package com.jabistudio.androidjhlabs.filter;

public class InvertFilter extends PointFilter {

	@Override
	public int filterRGB(int x, int y, int rgb) {
		return rgb ^ 0x00ffffff;
	}
}
