package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;

import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

/** The lyric-art filters change the pixels as their names say (android-jhlabs stand-in). */
@RunWith(RobolectricTestRunner.class)
public class JhLabsFiltersTest {

	private static final int W = 40, H = 30;

	/** Left half dark red, right half light blue-green, a colour ramp down the rows. */
	private static Bitmap picture() {
		int[] p = new int[W * H];
		for (int y = 0; y < H; y++) {
			for (int x = 0; x < W; x++) {
				p[y * W + x] = x < W / 2 ? 0xff000000 | ((60 + y) << 16) | (20 << 8) | 10 : 0xff000000 | (30 << 16) | ((180 + y) << 8) | 230;
			}
		}
		return Bitmap.createBitmap(p, W, H, Bitmap.Config.ARGB_8888);
	}

	private static int[] pixels(Bitmap b) {
		int[] p = new int[b.getWidth() * b.getHeight()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}

	private static int[] apply(FilterType type, Bitmap src) {
		Bitmap out = new FilterFactoryImpl().createFilter(type).applyFilter(src);
		assertEquals(W, out.getWidth());
		assertEquals(H, out.getHeight());
		return pixels(out);
	}

	@Test
	public void filtersChangePixelsAsNamed() {
		Bitmap src = picture();
		int[] in = pixels(src);

		assertSame(src, new FilterFactoryImpl().createFilter(FilterType.ASIS).applyFilter(src));

		int[] inverted = apply(FilterType.JHLABS_INVERT, src);
		for (int i = 0; i < in.length; i++) {
			assertEquals(in[i] ^ 0x00ffffff, inverted[i]);
		}

		for (int p : apply(FilterType.JHLABS_GRAYSCALE, src)) {
			assertEquals((p >> 16) & 0xff, p & 0xff);
			assertEquals((p >> 8) & 0xff, p & 0xff);
		}

		for (int p : apply(FilterType.JHLABS_BLACK_WHITE, src)) {
			assertTrue(Integer.toHexString(p), p == 0xff000000 || p == 0xffffffff);
		}

		// five levels per channel: 0, 63, 127, 191, 255
		for (int p : apply(FilterType.JHLABS_POSTERIZE, src)) {
			for (int shift = 0; shift < 24; shift += 8) {
				int c = (p >> shift) & 0xff;
				assertTrue(String.valueOf(c), c == 0 || c == 63 || c == 127 || c == 191 || c == 255);
			}
		}

		// the blur mixes the two halves across their border, far from it the colour stays
		int[] blurred = apply(FilterType.JHLABS_BOX_BLUR, src);
		int border = (H / 2) * W + W / 2;
		assertNotEquals(in[border], blurred[border]);
		int red = (blurred[border] >> 16) & 0xff;
		assertTrue(red > 30 && red < 60 + H / 2);
		assertEquals(in[(H / 2) * W], blurred[(H / 2) * W]);

		// the ripple moves pixels only inside its circle
		int[] water = apply(FilterType.JHLABS_WATER, src);
		assertEquals(in[0], water[0]);
		boolean moved = false;
		for (int i = 0; i < in.length; i++) {
			moved |= in[i] != water[i];
		}
		assertTrue(moved);
	}
}
