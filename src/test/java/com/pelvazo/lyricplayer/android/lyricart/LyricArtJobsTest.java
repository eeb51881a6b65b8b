package com.pelvazo.lyricplayer.android.lyricart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.ViewGroup;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;

import com.pelvazo.common.image.BitmapDecodeCallback;
import com.pelvazo.common.image.BitmapRequest;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.Lyric;
import com.pelvazo.common.view.BitmapCache;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;
import com.pelvazo.lyricplayer.android.listeners.StandInClient;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;
import com.pelvazo.lyricplayer.android.lyricart.twapi.StockImageDesc;
import com.pelvazo.lyricplayer.android.lyricart.ui.ComposerView;
import com.pelvazo.lyricplayer.android.photo_crop.CropImageGallery3D;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.standin.api.StandInTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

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
 * Job 1 of Lyric Art, through the classes under the composer as it joins them: the playing song's
 * lyric lines (LyricCache, as the composer asks for them), a stock image listed by the stand-in
 * (StockImageCache) and loaded as the composer preloads it (RemoteImageLoader), a font and a
 * filter; the preview (ComposerView) shows them, and the save (RenderEngine, as TitleImageTask
 * runs it) writes a picture file with them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LyricArtJobsTest {

	private Application app;
	private DataCacheManager services;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		PelvaZoProtocol api = StandInClient.start();
		services = new DataCacheManager(api, app, new PreferenceTools(app));
	}

	@Test
	public void composeLyricArtForThePlayingSong() throws Exception {
		// the lines of the song
		Song song = new Song();
		song.artist = "The Velvet Ferns";
		song.title = "Lanterns on the Quay";
		song.album = "Harbour Lights";
		Lyric lyric = await(cb -> services.getLyricCache().getLyrics(song, new PreferenceTools(app).getDefaultLanguageCode(), cb));
		assertTrue(lyric.getLines().size() >= 2);

		// the stock images the stand-in offers; the first one is picked
		ArrayList<StockImageDesc> stock = await(cb -> services.getStockImageCache().fetchImages(cb));
		assertEquals(3, stock.size());
		StockImageDesc picked = stock.get(0);
		assertEquals(640, picked.getOriginal().getSize().x);
		assertEquals(160, picked.getThumbnail().getSize().x);
		final Bitmap[] source = new Bitmap[1];
		services.getRemoteImageLoader().decode(new BitmapRequest(picked.getOriginal().getUri(), BitmapCache.BitmapType.LYRICART_GENERIC,
				86400000L, new BitmapDecodeCallback() {
					@Override
					public void onBitmapDecoded(BitmapRequest request, Bitmap bitmap) {
						source[0] = bitmap;
					}
				}));
		StandInTestSupport.await(() -> source[0] != null);
		assertEquals(640, source[0].getWidth());
		int stockTop = source[0].getPixel(320, 0);

		// the art: two lines, the font, the filter
		LyricArt art = new LyricArt();
		art.setSong(song.toContextSong());
		art.setLyric(lyric);
		art.setArtUri(picked.getOriginal().getUri());
		List<ArtText> texts = new ArrayList<ArtText>();
		for (int i = 0; i < 2; i++) {
			ArtText text = new ArtText();
			text.setText(lyric.getLines().get(i).getText());
			text.setPosition(new Point(240, 200 + 80 * i));
			texts.add(text);
		}
		art.setArtTexts(texts);
		art.getSettings().setFont(Font.JOURNAL);
		FilterDesc filter = new FilterDesc();
		filter.setType(FilterType.JHLABS_INVERT);
		art.setFilter(filter);

		RenderEngine engine = new RenderEngine(app, null);
		engine.setLyricArt(art);
		engine.setSource(source[0]);
		assertNotNull(engine.resolveTypeface());
		assertNotNull(engine.resolveFilter());

		// the preview
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ComposerView preview = new ComposerView(activity);
		// a 480 pixel square, the size the art is rendered at
		activity.setContentView(preview, new ViewGroup.LayoutParams(480, 480));
		preview.setImageScale(art.getImageScale());
		preview.setImage(source[0]);
		preview.addLines(art.getArtTexts());
		preview.setTypeface(engine.getTypeface(), art.getSettings().getFont().size);
		preview.setTextSize(art.getSettings().getFontSize());
		preview.setFilter(engine.getActiveFilter(), art.getFilter().getParams());
		assertEquals(2, preview.getLineCount());
		assertEquals(lyric.getLines().get(1).getText(), preview.getArtTexts().get(1).getText());
		// the filtered picture comes after a pause of half a second, from the renderer's thread
		Bitmap shown = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
		StandInTestSupport.await(() -> {
			preview.draw(new Canvas(shown));
			return close(stockTop ^ 0x00ffffff, shown.getPixel(240, 2));
		});
		assertTrue("the lines show in the preview", countWhite(shown, 200, 360) > 50);

		// the save
		engine.renderImage();
		String path = engine.saveImage(engine.getRenderedImage());
		assertNotNull(path);
		File file = new File(path);
		assertTrue(file.isFile());
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(480, saved.getWidth());
		assertEquals(480, saved.getHeight());
		assertClose(stockTop ^ 0x00ffffff, saved.getPixel(240, 2));
		assertTrue("the lines are in the picture", countWhite(saved, 200, 360) > 50);
		assertFalse("nothing white above the lines", countWhite(saved, 0, 180) > 0);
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

	/** Colours equal within the rounding of a 16-bit render. */
	private static boolean close(int expected, int actual) {
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff)) > 12) {
				return false;
			}
		}
		return true;
	}

	private static void assertClose(int expected, int actual) {
		assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), close(expected, actual));
	}

	interface Request<T> {
		void start(CacheCallback<T> callback);
	}

	/** Starts a cache request and waits for its result. */
	private static <T> T await(Request<T> request) {
		final List<T> results = new ArrayList<T>();
		final boolean[] finished = new boolean[1];
		request.start(new CacheCallback<T>() {
			@Override
			public void onStarted() {
			}

			@Override
			public void onError(NetworkDataError error, int reason) {
			}

			@Override
			public void onResult(T data) {
				results.add(data);
			}

			@Override
			public void onFinished() {
				finished[0] = true;
			}
		});
		StandInTestSupport.await(() -> finished[0]);
		assertFalse("no result", results.isEmpty());
		return results.get(results.size() - 1);
	}
}
