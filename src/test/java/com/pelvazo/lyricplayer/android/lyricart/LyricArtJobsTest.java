package com.pelvazo.lyricplayer.android.lyricart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;

import com.pelvazo.lyricplayer.android.photo_crop.CropImageGallery3D;
import com.pelvazo.lyricplayer.resources.IdRes;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Lyric Art's picture from the user's own photo, through the classes under the composer (RenderEngine,
 * as its image tasks run it); job 1 is on the screens (LyricArtScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LyricArtJobsTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Job 3: the user's own photo, picked from the gallery and cropped square in the crop screen
	 * (with the extras DialogGetImage gives it, into a lyric art scratch file), becomes the art's
	 * picture: it is listed with its size (StyledImageTask's prepareImageForShow), loaded as the
	 * preview's source (PreloadTask's loadSourceImage) and fills the saved picture.
	 */
	@Test
	public void useOwnPhotoCroppedInTheCropScreen() throws Exception {
		// 300x200, left half red, right half blue
		Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		new Canvas(photo).drawRect(150, 0, 300, 200, blue);
		File photoFile = new File(app.getCacheDir(), "gallery-photo.png");
		try (FileOutputStream out = new FileOutputStream(photoFile)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		String cropPath = new LyricArt().createTempImagePath();
		assertNotNull(cropPath);
		Uri cropUri = Uri.fromFile(new File(cropPath));
		Intent intent = new Intent(app, CropImageGallery3D.class);
		intent.setDataAndType(Uri.fromFile(photoFile), "image/*");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("output", cropUri);
		intent.setAction("com.android.camera.action.CROP");
		CropImageGallery3D crop = Robolectric.buildActivity(CropImageGallery3D.class, intent).setup().get();
		crop.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(IdRes.save)));
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		assertEquals(cropUri, shadowOf(crop).getResultIntent().getData());

		LyricArt art = new LyricArt();
		art.setArtUri(cropUri.toString());
		ArtText text = new ArtText();
		text.setText("Hold the rope a little longer");
		text.setPosition(new Point(240, 300));
		art.getArtTexts().add(text);
		RenderEngine engine = new RenderEngine(app, null);
		engine.setLyricArt(art);

		Point size = new Point();
		engine.prepareImageForShow(cropUri.toString(), 240, size, null);
		assertEquals(new Point(200, 200), size);
		Bitmap source = engine.loadSourceImage();
		assertEquals(200, source.getWidth());
		assertEquals(200, source.getHeight());

		engine.renderImage();
		Bitmap saved = BitmapFactory.decodeFile(engine.saveImage(engine.getRenderedImage()));
		assertEquals(480, saved.getWidth());
		// the centred square of the photo: red on the left, blue on the right, scaled to the art
		int left = saved.getPixel(60, 60);
		int right = saved.getPixel(420, 60);
		assertTrue(Integer.toHexString(left), Color.red(left) > 200 && Color.blue(left) < 60);
		assertTrue(Integer.toHexString(right), Color.blue(right) > 200 && Color.red(right) < 60);
		assertTrue("the line is on the photo", countWhite(saved, 290, 420) > 50);
	}

	private static int countWhite(Bitmap b, int top, int bottom) {
		int n = 0;
		for (int y = top; y < bottom; y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				int p = b.getPixel(x, y);
				if (((p >> 16) & 0xff) > 245 && ((p >> 8) & 0xff) > 245 && (p & 0xff) > 245) {
					n++;
				}
			}
		}
		return n;
	}
}
