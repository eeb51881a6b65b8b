// Stand-in for com.jabistudio.androidjhlabs.filter.WaterFilter (android-jhlabs, not served): circular ripples around the centre, fading out towards the radius.
package com.jabistudio.androidjhlabs.filter;

public class WaterFilter {

	private float wavelength = 16;
	private final float amplitude = 10;
	private float radius = 50;

	public void setWavelength(float wavelength) {
		this.wavelength = wavelength;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getRadius() {
		return radius;
	}

	public int[] filter(int[] src, int w, int h) {
		int[] dst = new int[w * h];
		float cx = w / 2f, cy = h / 2f;
		for (int y = 0, i = 0; y < h; y++) {
			for (int x = 0; x < w; x++, i++) {
				float dx = x - cx, dy = y - cy;
				float d = (float) Math.sqrt(dx * dx + dy * dy);
				if (d >= radius || d == 0) {
					dst[i] = src[i];
					continue;
				}
				// the point moves along its radius by a sine wave of the distance
				float shift = amplitude * (float) Math.sin(2 * Math.PI * d / wavelength) * (1 - d / radius);
				float scale = (d + shift) / d;
				dst[i] = sample(src, w, h, cx + dx * scale, cy + dy * scale);
			}
		}
		return dst;
	}

	/** Bilinear sample of src at x,y; points past the border take the border pixels. */
	private static int sample(int[] src, int w, int h, float x, float y) {
		x = Math.min(Math.max(x, 0), w - 1);
		y = Math.min(Math.max(y, 0), h - 1);
		int x0 = (int) x, y0 = (int) y;
		int x1 = Math.min(x0 + 1, w - 1), y1 = Math.min(y0 + 1, h - 1);
		float fx = x - x0, fy = y - y0;
		int p00 = src[y0 * w + x0], p10 = src[y0 * w + x1], p01 = src[y1 * w + x0], p11 = src[y1 * w + x1];
		int result = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			float top = ((p00 >>> shift) & 0xff) * (1 - fx) + ((p10 >>> shift) & 0xff) * fx;
			float bottom = ((p01 >>> shift) & 0xff) * (1 - fx) + ((p11 >>> shift) & 0xff) * fx;
			result |= Math.round(top * (1 - fy) + bottom * fy) << shift;
		}
		return result;
	}
}
