// Stand-in for com.jabistudio.androidjhlabs.filter.BoxBlurFilter (android-jhlabs, not served): each pixel the mean of a box around it, rows then columns.
package com.jabistudio.androidjhlabs.filter;

public class BoxBlurFilter {

	private float hRadius;
	private float vRadius;

	public void setRadius(float radius) {
		hRadius = vRadius = radius;
	}

	public void setHRadius(float hRadius) {
		this.hRadius = hRadius;
	}

	public int[] filter(int[] src, int w, int h) {
		int[] dst = src.clone();
		int hr = Math.round(hRadius);
		int vr = Math.round(vRadius);
		if (hr > 0) {
			int[] tmp = new int[w * h];
			for (int y = 0; y < h; y++) {
				blurLine(dst, tmp, y * w, 1, w, hr);
			}
			dst = tmp;
		}
		if (vr > 0) {
			int[] tmp = new int[w * h];
			for (int x = 0; x < w; x++) {
				blurLine(dst, tmp, x, w, h, vr);
			}
			dst = tmp;
		}
		return dst;
	}

	/** Box-averages one row or column of n pixels (start, step) from in to out; the edge pixels repeat past the ends. */
	private static void blurLine(int[] in, int[] out, int start, int step, int n, int r) {
		int size = 2 * r + 1;
		int a = 0, red = 0, g = 0, b = 0;
		for (int k = -r; k <= r; k++) {
			int p = in[start + Math.min(Math.max(k, 0), n - 1) * step];
			a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
		}
		for (int i = 0; i < n; i++) {
			out[start + i * step] = ((a / size) << 24) | ((red / size) << 16) | ((g / size) << 8) | (b / size);
			int p = in[start + Math.min(i + r + 1, n - 1) * step];
			int q = in[start + Math.max(i - r, 0) * step];
			a += (p >>> 24) - (q >>> 24);
			red += ((p >> 16) & 0xff) - ((q >> 16) & 0xff);
			g += ((p >> 8) & 0xff) - ((q >> 8) & 0xff);
			b += (p & 0xff) - (q & 0xff);
		}
	}
}
