// Stand-in for com.jabistudio.androidjhlabs.filter.LevelsFilter (android-jhlabs, not served): input levels low..high (0..1) stretched to the full range.
package com.jabistudio.androidjhlabs.filter;

import com.jabistudio.androidjhlabs.filter.util.PixelUtils;

public class LevelsFilter extends PointFilter {

	private float lowLevel = 0f;
	private float highLevel = 1f;
	private int[] table;

	public void setLowLevel(float lowLevel) {
		this.lowLevel = lowLevel;
	}

	public void setHighLevel(float highLevel) {
		this.highLevel = highLevel;
	}

	@Override
	public int[] filter(int[] src, int w, int h) {
		table = new int[256];
		float range = Math.max(highLevel - lowLevel, 1f / 255);
		for (int c = 0; c < 256; c++) {
			table[c] = PixelUtils.clamp(Math.round((c / 255f - lowLevel) / range * 255));
		}
		return super.filter(src, w, h);
	}

	@Override
	public int filterRGB(int x, int y, int rgb) {
		return (rgb & 0xff000000) | (table[(rgb >> 16) & 0xff] << 16) | (table[(rgb >> 8) & 0xff] << 8) | table[rgb & 0xff];
	}
}
