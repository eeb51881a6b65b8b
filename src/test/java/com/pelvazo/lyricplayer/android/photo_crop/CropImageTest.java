/*
 * Draws a 60x40 photo, red on the left and blue on the right, and saves it as a PNG. It then
 * builds the crop screen with the same intent extras the lyric-art picker sends, and presses save
 * from the options menu. The test checks that the screen finishes with RESULT_OK and returns the
 * output URI. It also checks that the JPEG written there is the 40x40 square centred on the photo.
 */
package com.pelvazo.lyricplayer.android.photo_crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.pelvazo.lyricplayer.resources.IdRes;

/** The crop screen crops the user's photo square, as the lyric-art picker asks, and writes it (CropImage stand-in). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {

	/**
	 * Each test gets a new directory that is deleted afterwards, so the photo and crop files never
	 * carry over between runs.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void cropsThePhotoSquareIntoTheOutputFile() throws Exception {
		// 60x40, left half red, right half blue
		Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		// The blue part covers columns 30 to 59, which puts the colour edge exactly at the photo's
		// horizontal centre.
		new Canvas(photo).drawRect(30, 0, 60, 40, blue);
		File photoFile = tmp.newFile("photo.png");
		try (FileOutputStream out = new FileOutputStream(photoFile)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Only a path is made here; the file itself comes from the crop screen on save.
		File output = new File(tmp.getRoot(), "crop.jpg");

		// the extras DialogGetImage passes
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageGallery3D.class);
		intent.setDataAndType(Uri.fromFile(photoFile), "image/*");
		// An aspect ratio of 1:1 asks for a square. On a 60x40 photo the largest square is 40x40,
		// so its left edge falls at column 10.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("output", Uri.fromFile(output));
		intent.setAction("com.android.camera.action.CROP");
		CropImageGallery3D activity = Robolectric.buildActivity(CropImageGallery3D.class, intent).setup().get();

		activity.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(IdRes.save)));

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(Uri.fromFile(output), shadowOf(activity).getResultIntent().getData());
		Bitmap crop;
		try (FileInputStream in = new FileInputStream(output)) {
			crop = BitmapFactory.decodeStream(in);
		}
		// the centred square: columns 10..50 of the photo
		assertEquals(40, crop.getWidth());
		assertEquals(40, crop.getHeight());
		// Crop column 5 is photo column 15 (red), and crop column 35 is photo column 45 (blue).
		// The loose thresholds allow for JPEG colour error.
		assertTrue(Color.red(crop.getPixel(5, 20)) > 200 && Color.blue(crop.getPixel(5, 20)) < 50);
		assertTrue(Color.blue(crop.getPixel(35, 20)) > 200 && Color.red(crop.getPixel(35, 20)) < 50);
	}
}
