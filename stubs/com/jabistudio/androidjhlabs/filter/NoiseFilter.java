// Stand-in for com.jabistudio.androidjhlabs.filter.NoiseFilter (android-jhlabs, not served): adds random noise to the channels.
package com.jabistudio.androidjhlabs.filter;

import java.util.Random;

import com.jabistudio.androidjhlabs.filter.util.PixelUtils;

public class NoiseFilter extends PointFilter {

	public static final int UNIFORM = 0;
	public static final int GAUSSIAN = 1;

	private final Random random = new Random();
	private final int amount = 25;
	private int distribution = UNIFORM;
	private boolean monochrome;

	public void setDistribution(int distribution) {
		this.distribution = distribution;
	}

	public void setMonochrome(boolean monochrome) {
		this.monochrome = monochrome;
	}

	private int noise() {
		double n = distribution == GAUSSIAN ? random.nextGaussian() : random.nextDouble() * 2 - 1;
		return (int) Math.round(n * amount);
	}

	@Override
	public int filterRGB(int x, int y, int rgb) {
		int nr = noise();
		int ng = monochrome ? nr : noise();
		int nb = monochrome ? nr : noise();
		int r = PixelUtils.clamp(((rgb >> 16) & 0xff) + nr);
		int g = PixelUtils.clamp(((rgb >> 8) & 0xff) + ng);
		int b = PixelUtils.clamp((rgb & 0xff) + nb);
		return (rgb & 0xff000000) | (r << 16) | (g << 8) | b;
	}
}
