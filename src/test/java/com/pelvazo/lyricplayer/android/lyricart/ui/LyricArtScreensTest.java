package com.pelvazo.lyricplayer.android.lyricart.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.community.external.PostFragment;
import com.pelvazo.lyricplayer.android.listeners.StandInClient;
import com.pelvazo.lyricplayer.android.lyricart.Font;
import com.pelvazo.lyricplayer.android.lyricart.LyricArt;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.StandInTestSupport;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 1 of Lyric Art on the app's screens, logged in on the stand-in: the lyric art link opens the
 * composer for the song; two lyric lines tapped, a stock image of the stand-in tapped in the
 * pictures, a font and a filter tapped in the styles show in the preview; done saves the picture
 * and the share screen opens with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LyricArtScreensTest {

	private LyricPlayerLib app;
	private MainTabbedActivity main;

	@Before
	public void setUp() {
		ApiStandIn.start();
		ApiStandIn.reset();
		app = (LyricPlayerLib) RuntimeEnvironment.getApplication();
		app.getPreferences().markOnboardingShown();
		StandInClient.logIn(app.getApiClient(), "mira.holt@example.com", "moonlit42");
	}

	/** Opens the composer as the lyric art link does, for the song of the link. */
	static LyricArtComposer openComposer(MainTabbedActivity[] mainOut) {
		Intent link = new Intent(Intent.ACTION_VIEW,
				Uri.parse("pelvazo://lyricArt?artist=" + Uri.encode("The Velvet Ferns") + "&title=" + Uri.encode("Lanterns on the Quay")));
		MainTabbedActivity main = Robolectric.buildActivity(MainTabbedActivity.class, link).setup().get();
		mainOut[0] = main;
		idle(main, 500);
		Fragment shown = main.getViewPagerManager().getCurrentFragment();
		assertTrue(String.valueOf(shown), shown instanceof LyricArtComposer);
		return (LyricArtComposer) shown;
	}

	@Test
	public void composeSaveAndGoToTheShareScreen() throws Exception {
		MainTabbedActivity[] out = new MainTabbedActivity[1];
		final LyricArtComposer composer = openComposer(out);
		main = out[0];
		assertEquals("Lanterns on the Quay", text(composer, IdRes.lyricart_composer_song_title));
		assertEquals("The Velvet Ferns", text(composer, IdRes.lyricart_composer_song_artist));

		// the lines
		composer.getView().findViewById(IdRes.btn_nav_lyrics).performClick();
		await(() -> composer.getListAdapter() != null && composer.getListAdapter().getCount() >= 2);
		ListView list = composer.getListView();
		for (int i = 0; i < 2; i++) {
			list.performItemClick(list.getChildAt(i), i, i);
		}
		assertEquals(2, composer.getComposerView().getLineCount());

		// a stock image, tapped where the pictures show it
		composer.getView().findViewById(IdRes.btn_nav_img).performClick();
		final ParquetView pictures = composer.getParquetView();
		await(() -> pictures.items.size() >= 3 && !pictures.items.get(0).bounds.isEmpty() && pictures.items.get(0).bitmap != null);
		String thumbnail = pictures.items.get(0).text;
		tap(pictures, pictures.items.get(0).bounds.centerX(), pictures.items.get(0).bounds.centerY());
		await(() -> composer.getComposerView().getImage() != null);
		assertTrue(composer.editedArt.getArtUri().endsWith(thumbnail.substring(thumbnail.indexOf("?f=")).replace("_thumb", "")));
		int stockTop = composer.getComposerView().getImage().getPixel(composer.getComposerView().getImage().getWidth() / 2, 0);

		// a font and a filter, in the styles
		composer.getView().findViewById(IdRes.btn_nav_styles).performClick();
		await(() -> choice(composer, Font.JOURNAL) != null);
		choice(composer, Font.JOURNAL).performClick();
		assertEquals(Font.JOURNAL, composer.editedArt.getSettings().getFont());
		await(() -> choice(composer, FilterType.JHLABS_INVERT) != null);
		choice(composer, FilterType.JHLABS_INVERT).performClick();
		assertEquals(FilterType.JHLABS_INVERT, composer.editedArt.getFilter().getType());

		// the preview: the picture inverted, the lines over it
		final ComposerView preview = composer.getComposerView();
		await(() -> preview.filter != null && preview.filter.getType() == FilterType.JHLABS_INVERT && close(stockTop ^ 0x00ffffff, previewTop(preview)));
		assertEquals(2, preview.getArtTexts().size());

		// done: the picture is saved and the share screen opens with it
		composer.getView().findViewById(IdRes.btn_nav_done).performClick();
		await(() -> main.getViewPagerManager().getCurrentFragment() instanceof PostFragment);
		LyricArt art = (LyricArt) field(main.getViewPagerManager().getCurrentFragment(), "lyricArt");
		assertNotNull(art);
		File saved = new File(art.getTempPath());
		assertTrue(saved.isFile());
		Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(480, picture.getWidth());
		assertTrue(close(stockTop ^ 0x00ffffff, picture.getPixel(240, 2)));
	}

	/** The button of a font or filter in the styles, once it is laid out and shown. */
	static View choice(LyricArtComposer composer, Object tag) {
		idle(composer.getActivity(), 50);
		ListView list = composer.getListView();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			View content = row.findViewById(com.pelvazo.lyricplayer.R.id.lyricart_styles_item_content);
			if (content instanceof MatrixView) {
				ViewGroup grid = (ViewGroup) content;
				if (grid.getVisibility() != View.VISIBLE) {
					// a folded row opens from its header
					row.findViewById(com.pelvazo.lyricplayer.R.id.lyricart_styles_item_header).performClick();
					return null;
				}
				for (int j = 0; j < grid.getChildCount(); j++) {
					if (tag.equals(grid.getChildAt(j).getTag())) {
						return grid.getChildAt(j);
					}
				}
			}
		}
		// the row is further down the list
		list.setSelection(list.getCount() - 1);
		return null;
	}

	private static int previewTop(ComposerView preview) {
		Bitmap shown = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
		preview.draw(new Canvas(shown));
		return shown.getPixel(preview.contentRect.centerX() - preview.getLeft(), preview.contentRect.top - preview.getTop() + 1);
	}

	static void tap(View view, int x, int y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Fragment fragment, int id) {
		return String.valueOf(((android.widget.TextView) fragment.getView().findViewById(id)).getText());
	}

	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static boolean close(int expected, int actual) {
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff)) > 12) {
				return false;
			}
		}
		return true;
	}

	/** Runs the main looper with frames drawn, until the condition holds. */
	void await(java.util.function.BooleanSupplier condition) {
		StandInTestSupport.await(() -> {
			idle(main, 16);
			return condition.getAsBoolean();
		});
	}

	/** Lets ms of the app's clock pass, drawing the screen each frame so lists lay out their rows. */
	static void idle(android.app.Activity activity, long ms) {
		for (long t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			View screen = activity.getWindow().getDecorView();
			screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
			screen.layout(screen.getLeft(), screen.getTop(), screen.getRight(), screen.getBottom());
			Bitmap frame = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(frame));
		}
	}
}
