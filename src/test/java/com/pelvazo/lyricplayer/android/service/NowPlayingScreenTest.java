/*
 * Drives the app's main activity under Robolectric against the test library and player service
 * that PlayerTestSupport sets up, then checks what the now playing page shows. The player is
 * started before the activity is built, a custom cover is stored in the album art cache, and only
 * then is the album played through the activity's player controller. After that the test checks
 * the page's fragments, labels, art and slider, and the player's status. Finally it builds a level
 * source, feeds the shadowed visualizer a fixed FFT and checks the levels that reach a listener.
 */
package com.pelvazo.lyricplayer.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Environment;
import android.media.audiofx.Visualizer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.player.MusicPlayerActivity;
import com.pelvazo.lyricplayer.android.player.MusicPlayerControlsFragment;
import com.pelvazo.lyricplayer.android.player.ViewPagerFragmentNowPlayingMenu;
import com.pelvazo.lyricplayer.android.views.AlbumArtView;
import com.pelvazo.lyricplayer.android.views.HorizontalSlider;
import com.pelvazo.lyricplayer.android.visualizer.LevelListener;
import com.pelvazo.lyricplayer.android.visualizer.VisualizerLevelSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVisualizer;

import java.util.concurrent.CountDownLatch;

/**
 * Jobs 1 and 6 on the screen: an album played from the app's player controller shows on the now
 * playing screen (title, artist, album art, elapsed time in the controls below); the visualizer
 * reads levels from the playing sound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OutputVisualizerShadow.class)
public class NowPlayingScreenTest {

	/**
	 * Holds the tagged MP3 library; a fresh folder for each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Runs the looper and started services in 50 ms steps; integer division means 500 gives 10
	 * steps and anything under 50 gives none.
	 */
	private static void settle(PlayerTestSupport p, MainTabbedActivity activity, int ms) {
		for (int i = 0; i < ms / 50; i++) {
			p.idle(50);
		}
	}

	@Test
	public void nowPlayingShowsTheSongAndTheVisualizerReadsLevels() throws Exception {
		PlayerTestSupport p = new PlayerTestSupport();
		p.library(tmp.getRoot());
		((LyricPlayerLib) p.app).getPreferences().markOnboardingShown();
		// Set before the activity is built, so the activity reads this storage state from its
		// first start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the player's binder for bindService, so the activity's bind during setup
		// reaches this service instance.
		p.startPlayer();
		MainTabbedActivity activity = Robolectric.buildActivity(MainTabbedActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		settle(p, activity, 500);
		// the album's cover, set as AlbumActivity stores it (the media-store stand-in keeps no
		// album_art files)
		Bitmap cover = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		cover.eraseColor(Color.RED);
		// The request's callback counts this down once the cache has stored the bitmap.
		final CountDownLatch stored = new CountDownLatch(1);
		activity.getCacheManager().getAlbumArtCache().putCustom(new AlbumArtRequest("Alpha Band", "Morning", null, 0, 0,
				(request, type, bitmap, from, exported) -> stored.countDown()), cover);
		// Polls for up to 5 s of wall-clock time: the sleep lets background work run and the idle
		// runs work posted to the main looper. The loop ends as soon as the latch reaches zero.
		for (long end = System.currentTimeMillis() + 5000; stored.getCount() > 0 && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			p.idle(10);
		}
		// Fails here if the 5 s passed without the callback.
		assertEquals(0, stored.getCount());

		// Queues the album that holds "First Light", the same request the library's album page
		// makes in PlaybackTest.
		activity.createPlayerController().playTracks(0, p.albumId("First Light"), 0, false, null, 0, 0);
		activity.createPlayerController().showPlayer();
		settle(p, activity, 300);

		// The pager must be on the now playing menu, with the player page on top; the fragment's
		// text is the failure message.
		Fragment pager = activity.getViewPagerManager().getCurrentFragment();
		assertTrue(String.valueOf(pager), pager instanceof ViewPagerFragmentNowPlayingMenu);
		Fragment page = activity.getViewPagerManager().getTopFragment();
		assertTrue(String.valueOf(page), page instanceof MusicPlayerActivity);
		assertEquals("First Light", ((TextView) page.getView().findViewById(R.id.song_title)).getText().toString());
		assertEquals("Alpha Band", ((TextView) page.getView().findViewById(R.id.song_artist)).getText().toString());
		assertEquals("First Light", ((MusicPlayerActivity) page).getCurrentSong().title);
		// the cover embedded in the song shows instead of the default picture
		AlbumArtView art = (AlbumArtView) page.getView().findViewById(R.id.art);
		// The art loads asynchronously; this uses the same 5 s poll as the cover store.
		for (long end = System.currentTimeMillis() + 5000; art.isDefaultShown() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			p.idle(10);
		}
		assertTrue(!art.isDefaultShown());
		Bitmap shownArt = ((BitmapDrawable) art.getDrawable()).getBitmap();
		// The centre pixel of the shown bitmap is red only if the stored 64x64 cover is shown
		// rather than the default picture.
		assertEquals(Color.RED, shownArt.getPixel(shownArt.getWidth() / 2, shownArt.getHeight() / 2));

		Fragment controls = activity.getViewPagerManager().getAdditionalFragment();
		assertTrue(String.valueOf(controls), controls instanceof MusicPlayerControlsFragment);
		// elapsed time: the slider follows the player's position, the time under it reads it
		HorizontalSlider slider = (HorizontalSlider) controls.getView().findViewById(R.id.h4);
		TextView position = (TextView) controls.getView().findViewById(R.id.time_position);
		TextView duration = (TextView) controls.getView().findViewById(R.id.time_duration);
		// The slider must advance over 300 ms but stay under 1045, the first song's length as
		// PlaybackTest measures it.
		long before = slider.getProgress();
		settle(p, activity, 300);
		long after = slider.getProgress();
		assertTrue(before + " -> " + after, after > before && after < 1045);
		// Under a second has elapsed, so the position reads 0:00; about 1.045 s rounds down to
		// 0:01 for the duration.
		assertEquals("0:00", position.getText().toString());
		assertEquals("0:01", duration.getText().toString());
		assertEquals(MPDStatus.STATUS.PLAYING, activity.getPlaybackHelper().getService().getStatus().status);

		// the visualizer reads the output's levels while the song plays (the host's music volume
		// starts at 0, which shows no bars)
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		VisualizerLevelSource levels = new VisualizerLevelSource(activity);
		// A one-element array lets the anonymous listener store the latest levels; cloning keeps
		// them if the source reuses its array.
		final float[][] heard = new float[1][];
		levels.addListener(new LevelListener() {
			@Override
			public void onLevelsChanged(float[] l) {
				heard[0] = l.clone();
			}
		});
		// The visualizer is only read after start; it is taken by reflection from the private
		// field so its shadow can be driven.
		levels.start();
		Visualizer visualizer = null;
		java.lang.reflect.Field f = VisualizerLevelSource.class.getDeclaredField("visualizer");
		f.setAccessible(true);
		visualizer = (Visualizer) f.get(levels);
		ShadowVisualizer shadow = Shadow.extract(visualizer);
		// Bins 0 to 11 get 20 and the rest 0, giving non-zero energy at the low end.
		shadow.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getFft(byte[] fft) {
				for (int i = 0; i < fft.length; i++) {
					fft[i] = (byte) (i < 12 ? 20 : 0);
				}
				return Visualizer.SUCCESS;
			}
		});
		// The assertions that follow check levels straight after this call, so the listener must
		// hear the capture within it.
		shadow.triggerDataCapture();
		assertNotNull(heard[0]);
		assertTrue(heard[0][0] > 0);
		levels.stop();
	}
}
