/*
 * Hands ImageScaler a 100x50 bitmap to fit into 40x40 with FIT_XY. It checks that process returns
 * at once with no bitmap in its holder. The callback must later receive a 40x40 bitmap on the main
 * looper's thread.
 */
package com.pelvazo.lyricplayer.android.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.pelvazo.common.image.BitmapHolder;

/**
 * ImageScaler's ScaleTask (an AsyncTaskBase) scales on the scaler's named executor and hands the
 * result over on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageScalerTest {

	@Test
	public void scalesInTheBackgroundAndDeliversOnTheMainThread() throws Exception {
		ImageScaler scaler = new ImageScaler(new BitmapMemoryCache(RuntimeEnvironment.getApplication()));
		// One-element arrays let the lambda record the bitmap and its calling thread, since locals
		// a lambda captures must be effectively final.
		final Bitmap[] result = new Bitmap[1];
		final Thread[] thread = new Thread[1];

		BitmapHolder holder = scaler.process(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 40, 40,
				ImageView.ScaleType.FIT_XY, "test:image", bitmap -> {
					result[0] = bitmap;
					thread[0] = Thread.currentThread();
				});
		assertNull(holder.bitmap);

		// Polls for up to about five seconds (500 rounds of 10 ms), idling the main looper each
		// round so the delivery posted there gets to run.
		for (int i = 0; i < 500 && result[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertNotNull(result[0]);
		assertEquals(40, result[0].getWidth());
		assertEquals(40, result[0].getHeight());
		assertSame(Looper.getMainLooper().getThread(), thread[0]);
	}
}
