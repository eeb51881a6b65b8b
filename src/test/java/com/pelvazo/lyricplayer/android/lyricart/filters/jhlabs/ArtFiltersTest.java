package com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 2 of Lyric Art: each filter changes the picture's pixels as its name says ("as is" leaves
 * them; the built-in ones draw through a colour matrix, hence native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArtFiltersTest {

	private static final int W = 48, H = 40;

	/** Left half dark red, right half light blue-green, a colour ramp down the rows. */
	private static Bitmap picture() {
		int[] p = new int[W * H];
		for (int y = 0; y < H; y++) {
			for (int x = 0; x < W; x++) {
				p[y * W + x] = x < W / 2 ? 0xff000000 | ((60 + 2 * y) << 16) | (20 << 8) | 10 : 0xff000000 | (30 << 16) | ((150 + 2 * y) << 8) | 230;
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

	private static int r(int p) {
		return (p >> 16) & 0xff;
	}

	private static int g(int p) {
		return (p >> 8) & 0xff;
	}

	private static int b(int p) {
		return p & 0xff;
	}

	private static int sum(int p) {
		return r(p) + g(p) + b(p);
	}

	private static int changed(int[] a, int[] b) {
		int n = 0;
		for (int i = 0; i < a.length; i++) {
			n += a[i] != b[i] ? 1 : 0;
		}
		return n;
	}

	@Test
	public void otherFiltersChangePixelsAsNamed() {
		Bitmap src = picture();
		int[] in = pixels(src);

		// grayscale (the built-in one): no colour left
		int[] gray = apply(FilterType.GRAYSCALE, src);
		for (int p : gray) {
			assertTrue(Integer.toHexString(p), Math.abs(r(p) - g(p)) <= 1 && Math.abs(g(p) - b(p)) <= 1);
		}

		// sepia: brown tones, red over green over blue
		for (int p : apply(FilterType.SEPIA, src)) {
			assertTrue(Integer.toHexString(p), r(p) >= g(p) && g(p) >= b(p) && r(p) > b(p));
		}

		// vignette: the far corner darkened, less so near the centre of the vignette
		int[] vignette = apply(FilterType.DUMMY1, src);
		int corner = W * H - 1;
		assertTrue(sum(vignette[corner]) < sum(in[corner]));
		int near = (H / 4) * W + W / 4;
		assertTrue(sum(in[near]) - sum(vignette[near]) < sum(in[corner]) - sum(vignette[corner]));

		// gray: halfway to white
		int[] washed = apply(FilterType.JHLABS_GRAY, src);
		for (int i = 0; i < in.length; i++) {
			assertEquals((r(in[i]) + 255) / 2, r(washed[i]));
			assertEquals((b(in[i]) + 255) / 2, b(washed[i]));
		}

		// solarize: dark channels inverted and bright ones kept, |2c - 255|
		int[] solar = apply(FilterType.JHLABS_SOLARIZE, src);
		for (int i = 0; i < in.length; i++) {
			assertEquals(Math.abs(2 * g(in[i]) - 255), g(solar[i]));
		}

		// glow: every pixel as bright or brighter
		int[] glow = apply(FilterType.JHLABS_GLOW, src);
		for (int i = 0; i < in.length; i++) {
			assertTrue(r(glow[i]) >= r(in[i]) && g(glow[i]) >= g(in[i]) && b(glow[i]) >= b(in[i]));
		}
		assertTrue(sum(glow[0]) > sum(in[0]));

		// pinch and sphere move pixels inside their circle only: the corners stay
		for (FilterType type : new FilterType[] { FilterType.JHLABS_PINCH, FilterType.JHLABS_SPHERE }) {
			int[] moved = apply(type, src);
			assertEquals(type.name(), in[0], moved[0]);
			assertEquals(type.name(), in[corner], moved[corner]);
			assertTrue(type.name(), changed(in, moved) > 20);
		}

		// black and white, blurred: grays only, and shades between black and white at the border
		int[] bwBlur = apply(FilterType.JHLABS_BLACK_WHITE_BLUR, src);
		boolean between = false;
		for (int p : bwBlur) {
			assertTrue(Integer.toHexString(p), r(p) == g(p) && g(p) == b(p));
			between |= r(p) > 0 && r(p) < 255;
		}
		assertTrue(between);

		// noise: monochrome grain, the same change in the three channels where none is clipped
		int[] noise = apply(FilterType.JHLABS_NOISE, src);
		assertTrue(changed(in, noise) > in.length / 2);
		// (the grain is random, so any one pixel may be clipped: every unclipped one is checked)
		int unclipped = 0;
		for (int i = 0; i < in.length; i++) {
			int p = noise[i];
			if (r(p) > 0 && r(p) < 255 && g(p) > 0 && g(p) < 255 && b(p) > 0 && b(p) < 255) {
				assertEquals(r(p) - r(in[i]), g(p) - g(in[i]));
				assertEquals(r(p) - r(in[i]), b(p) - b(in[i]));
				unclipped++;
			}
		}
		assertTrue(unclipped > in.length / 4);

		// sepia noise: sepia tones, with grain
		int[] sepiaNoise = apply(FilterType.JHLABS_SEPIA_NOISE, src);
		int warm = 0;
		for (int p : sepiaNoise) {
			warm += r(p) >= b(p) ? 1 : 0;
		}
		assertEquals(in.length, warm);

		// polarize: the picture blended with its blurred, inverted and levelled gray mask
		int[] polar = apply(FilterType.JHLABS_POLARIZE, src);
		assertTrue(changed(in, polar) > in.length / 2);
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
